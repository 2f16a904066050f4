package com.media.editor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.media.editor.util.HashUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * HttpCallback hands on the backend's envelope: the data on errno 0, errno and errmsg otherwise,
 * the status of an HTTP error, -1 for a failed call, and nothing once cancelled. Requests are
 * signed as HttpUtils.appendSignature signs them (MD5 of the sorted query, "&key=" and the key).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    private static String base;
    private final OkHttpClient client = new OkHttpClient();

    @BeforeClass
    public static void startBackend() throws Exception {
        base = BackendServer.start();
    }

    static class Recorder extends HttpCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile String data;
        volatile Integer code;
        volatile String msg;

        @Override
        public void onResponse(String data) {
            this.data = data;
            done.countDown();
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done.countDown();
        }

        Recorder await() throws InterruptedException {
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    private static String signed(String path, String sortedQuery) {
        return base + path + "?" + sortedQuery + "&sign=" + HashUtil.hash(sortedQuery + "&key=" + SIGN_KEY);
    }

    private Recorder get(String url) throws InterruptedException {
        Recorder r = new Recorder();
        Call call = client.newCall(new Request.Builder().url(url).build());
        r.setCall(call);
        call.enqueue(r);
        return r.await();
    }

    @Test
    public void successHandsOnTheDataAsJsonText() throws Exception {
        Recorder r = get(signed("category/list", "type=6&ver=1"));
        assertNull(r.code);
        assertNotNull(r.data);
        assertNotNull(JSON.parse(r.data)); // the data's own JSON, without the envelope
        assertTrue(!r.data.contains("\"errno\""));
    }

    @Test
    public void aRefusalHandsOnErrnoAndErrmsg() throws Exception {
        Recorder r = get(signed("material/search", "pageno=1&pagesize=20"));
        assertNull(r.data);
        assertEquals(Integer.valueOf(1), r.code);
        assertEquals("keyword missing", r.msg);
    }

    @Test
    public void anHttpErrorHandsOnItsStatus() throws Exception {
        Recorder r = get(base + "category/list?type=6&ver=1&sign=0123456789abcdef0123456789abcdef");
        assertNull(r.data);
        assertEquals(Integer.valueOf(403), r.code);
    }

    @Test
    public void aFailedCallIsMinusOne() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Recorder r = get("http://127.0.0.1:" + port + "/category/list?type=6");
        assertNull(r.data);
        assertEquals(Integer.valueOf(-1), r.code);
    }

    @Test
    public void nothingIsHandedOnAfterCancel() throws Exception {
        Recorder r = new Recorder();
        Call call = client.newCall(new Request.Builder().url(signed("category/list", "type=6&ver=1")).build());
        r.setCall(call);
        r.cancel();
        call.enqueue(r);
        assertTrue(call.isCanceled());
        assertTrue(!r.done.await(2, TimeUnit.SECONDS));
        assertNull(r.data);
        assertNull(r.code);
    }
}
