package com.media.editor.material.audio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.PanelHost;
import com.media.editor.material.StickerAudioManager;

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
import java.util.List;

/** J41: in the editor, the music pop's "Voiceover" opens the record panel; the voice recorded lands on the timeline as a WAV, and in the export. */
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
    public void recordedVoiceLandsOnTheTimeline() throws Exception {
        Activity activity = EditorSetup.start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);
        // the microphone hears a steady tone, its 16,000 samples a second as they come
        var microphone = new ShadowAudioRecord.AudioRecordSource() {
            long since;
            long heard;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                since = since == 0 ? System.nanoTime() : since;
                int n = (int) Math.min(size, (System.nanoTime() - since) / 62_500 - heard);
                for (int i = 0; i < n; i++) {
                    data[offset + i] = (short) (i % 2 == 0 ? 3000 : -3000);
                }
                heard += n;
                return n;
            }
        };
        ShadowAudioRecord.setSource(microphone);

        // the bottom bar's "Audio", then the music pop's "Voiceover"
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.voice));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.voiceover));
        RecordFragment panel = RecordFragment.getInstance();
        assertTrue("no record panel", AppStart.idleUntil(() -> panel.getView() != null));
        panel.getView().findViewById(R.id.record_layout).performClick();
        // the panel has read 1.25 s of the tone from the microphone
        assertTrue("not recording", AppStart.idleUntil(() -> microphone.heard > 20_000));
        panel.getView().findViewById(R.id.record_layout).performClick();
        // confirming is possible again once the segment has come back as a WAV
        assertTrue("no segment", AppStart.idleUntil(() -> panel.getView().findViewById(R.id.edit_ivConfirm).isEnabled()));
        panel.getView().findViewById(R.id.edit_ivConfirm).performClick();
        assertTrue("no voice-over on the timeline", AppStart.idleUntil(() -> StickerAudioManager.getInstance().getAudioList().size() == 1));
        BaseAudioBean voice = StickerAudioManager.getInstance().getAudioList().get(0);
        assertEquals(0, voice.getStartTime());
        File wav = new File(voice.getFilePath());
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            byte[] head = new byte[44];
            in.readFully(head);
            assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
            assertEquals("WAVE", new String(head, 8, 4, "US-ASCII"));
            int dataSize = (head[40] & 0xff) | (head[41] & 0xff) << 8 | (head[42] & 0xff) << 16 | (head[43] & 0xff) << 24;
            assertEquals(wav.length() - 44, dataSize);
            assertTrue("too little sound: " + dataSize, dataSize > 32000);
            assertEquals(dataSize / 32, voice.getEndTime()); // 16-bit samples at 16 kHz: its length in ms
        }
        // the export (Next, then the first quality row) plays the voice-over from its start over its time on the timeline
        editor.getView().findViewById(R.id.abNext).performClick();
        AppStart.idle(500);
        EditorSetup.layout(editor);
        ((RecyclerView) editor.getView().findViewById(R.id.quality_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        List<String> frames = AppStart.exportedFrames((MainActivity) activity);
        for (int f = 0; f < frames.size(); f++) {
            assertEquals(frames.get(f), f < voice.getEndTime() / 40, frames.get(f).contains(voice.getFilePath() + " src=" + f + " "));
            assertEquals(frames.get(f), f < voice.getEndTime() / 40, frames.get(f).contains(voice.getFilePath()));
        }
    }
}
