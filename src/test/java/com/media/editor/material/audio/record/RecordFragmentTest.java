package com.media.editor.material.audio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.PanelHost;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;

import engine.standin.Mp4Writer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.RandomAccessFile;

/** J41: a voice-over recorded from the microphone comes out of the record panel as a WAV file. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @After
    public void microphoneOff() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordedVoiceBecomesAWav() throws Exception {
        MainActivity main = PanelHost.start();
        String path = new File(tmp.getRoot(), "clip.mp4").getAbsolutePath();
        new Mp4Writer().track("vide", 320, 240, 20_000, 40, new byte[]{1}).write(path);
        MediaBean bean = new MediaBean();
        bean.type = MediaBean.TYPE_VIDEO;
        bean.path = path;
        bean.videoPath = path;
        MediaData clip = new MediaData();
        AlbumSelectUtils.getInstance().fillFromVideo(clip, bean);
        editor_context.getInstance().addClip(clip);
        // the microphone hears a steady tone
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (i % 2 == 0 ? 3000 : -3000);
                }
                return size;
            }
        });

        BaseAudioBean.AudioBean[] result = new BaseAudioBean.AudioBean[1];
        RecordFragment panel = RecordFragment.getInstance();
        panel.onPositionChanged(android.R.id.content);
        panel.setCallbacks(null, null, null, (item, at) -> result[0] = item);
        panel.show(main.getSupportFragmentManager(), RecordFragment.TAG8);
        PanelHost.idle(500);
        panel.getView().findViewById(R.id.record_layout).performClick();
        long until = System.currentTimeMillis() + 1200;
        PanelHost.await(() -> System.currentTimeMillis() > until);
        panel.getView().findViewById(R.id.record_layout).performClick();
        // confirming is possible again once the segment has come back as a WAV
        assertTrue("no segment", PanelHost.await(() -> panel.getView().findViewById(R.id.edit_ivConfirm).isEnabled()));
        panel.getView().findViewById(R.id.edit_ivConfirm).performClick();
        PanelHost.idle(300);

        assertNotNull("nothing handed on", result[0]);
        File wav = new File(result[0].qme_path);
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            byte[] head = new byte[44];
            in.readFully(head);
            assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
            assertEquals("WAVE", new String(head, 8, 4, "US-ASCII"));
            int dataSize = (head[40] & 0xff) | (head[41] & 0xff) << 8 | (head[42] & 0xff) << 16 | (head[43] & 0xff) << 24;
            assertEquals(wav.length() - 44, dataSize);
            assertTrue("too little sound: " + dataSize, dataSize > 16000);
        }
    }
}
