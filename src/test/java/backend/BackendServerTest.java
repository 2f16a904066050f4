package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.MediaApplication;
import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;
import com.media.editor.http.HttpUtils;
import com.media.editor.http.ServerUrls;
import com.media.editor.xunfeiWebapi.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own requests (ApiRequest and HttpUtils' signing, HttpUtil's voice upload) against the backend
 * replacement: answers follow the query and the catalogue, a wrong signature is refused, the VIP calls stay
 * unpaid, uploads are kept and the voice lines follow the uploaded audio.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Waits for one HttpCallback outcome. */
    static final class Outcome extends HttpCallback {
        final CountDownLatch done = new CountDownLatch(1);
        int code;
        String data;

        @Override
        public void onFailure(int code, String message) {
            this.code = code;
            done.countDown();
        }

        @Override
        public void onResponse(String data) {
            this.data = data;
            done.countDown();
        }

        Outcome await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void categoriesAndPagesFollowTheQuery() throws Exception {
        assertEquals(System.getProperty(BackendServer.URL_PROPERTY), ServerUrls.baseUrl);
        Outcome classifies = new Outcome();
        ApiRequest.getSubCategories("54", classifies);
        JSONArray list = JSON.parseArray(classifies.await().data);
        assertEquals(2, list.size());
        assertEquals("5401", list.getJSONObject(0).getString("id"));
        assertEquals("5402", list.getJSONObject(1).getString("id"));

        Outcome second = new Outcome();
        ApiRequest.getTemplateList("1201", 2, 1, second);
        JSONArray page = JSON.parseArray(second.await().data);
        assertEquals(1, page.size());
        assertEquals(5002, page.getJSONObject(0).getIntValue("id"));
        Outcome beyond = new Outcome();
        ApiRequest.getTemplateList("1201", 3, 1, beyond);
        assertEquals("{}", beyond.await().data);
    }

    @Test
    public void aRequestSignedWithAnotherKeyIsRefused() throws Exception {
        Outcome refused = new Outcome();
        HttpUtils.enqueueGet(ServerUrls.categoryListUrl
                + HttpUtils.appendSignature("&type=14&parentid=54" + ApiRequest.buildSignParams(), "another-key"), refused);
        assertEquals(403, refused.await().code);
    }

    @Test
    public void vipCallsAnswerOverdue() throws Exception {
        Outcome identity = new Outcome();
        ApiRequest.getPayIdentity(MediaApplication.getAppContext(), identity);
        assertEquals(1, JSON.parseObject(identity.await().data).getIntValue("overdue"));
        Outcome code = new Outcome();
        ApiRequest.activateCode("ANY-CODE-123", code);
        assertEquals(1, JSON.parseObject(code.await().data).getIntValue("overdue"));
    }

    @Test
    public void voiceLinesFollowTheSoundOfTheUploadedAudio() throws Exception {
        // 8 kHz mono 16-bit: a tone from 0.5 s to 1.5 s and another from 2.5 s to 3.0 s, silence elsewhere.
        int rate = 8000;
        ByteBuffer pcm = ByteBuffer.allocate(rate * 7 / 2 * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < rate * 7 / 2; i++) {
            double t = (double) i / rate;
            boolean on = (t >= 0.5 && t < 1.5) || (t >= 2.5 && t < 3.0);
            pcm.putShort((short) (on ? 12000 * Math.sin(2 * Math.PI * 440 * t) : 0));
        }
        File wav = File.createTempFile("voice", ".wav");
        Files.write(wav.toPath(), wav(pcm.array(), rate));

        JSONObject dto = JSON.parseObject(HttpUtil.postMulti(wav));
        assertEquals(0, dto.getIntValue("ok"));
        JSONArray lines = JSON.parseArray(dto.getString("data"));
        assertEquals(2, lines.size());
        assertEquals(500, lines.getJSONObject(0).getIntValue("bg"), 20);
        assertEquals(1500, lines.getJSONObject(0).getIntValue("ed"), 20);
        assertEquals(2500, lines.getJSONObject(1).getIntValue("bg"), 20);
        assertEquals(3000, lines.getJSONObject(1).getIntValue("ed"), 20);
    }

    private static byte[] wav(byte[] pcm, int rate) {
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(pcm.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(h.array(), 0, 44);
        out.write(pcm, 0, pcm.length);
        return out.toByteArray();
    }
}
