package com.media.editor.material.audio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.MainActivityJobsTest;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.PanelHost;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.speed.AudioSpeedDialogFragment;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.media.editor.view.scaleview.HorizontalScaleScrollView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

/** In the editor, the music pop's "Voiceover" opens the record panel; the voice recorded lands on the timeline as a WAV, and in the export. */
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

    private Activity activity;
    private EditFragment editor;

    /** The voice-over on two clips of 3 s and 2 s. */
    private BaseAudioBean record() throws Exception {
        activity = EditorSetup.start();
        editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);
        recordVoiceOver(activity, editor);
        assertTrue("no voice-over on the timeline", AppStart.idleUntil(() -> StickerAudioManager.getInstance().getAudioList().size() == 1));
        return StickerAudioManager.getInstance().getAudioList().get(0);
    }

    /** The bottom bar's "Audio", the music pop's "Voiceover": a tap on the record button, another after 1.25 s of a steady tone, the tick. */
    public static void recordVoiceOver(Activity activity, EditFragment editor) throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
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
    }

    @Test
    public void recordedVoiceLandsOnTheTimeline() throws Exception {
        BaseAudioBean voice = record();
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
        List<String> frames = export();
        for (int f = 0; f < frames.size(); f++) {
            assertEquals(frames.get(f), f < voice.getEndTime() / 40, frames.get(f).contains(voice.getFilePath() + " src=" + f + " "));
            assertEquals(frames.get(f), f < voice.getEndTime() / 40, frames.get(f).contains(voice.getFilePath()));
        }
    }

    /**
     * On a phone, the record tick's pop closed by its back arrow, a finger on the voice-over's tag on the timeline
     * opens its pop; its "Speed": the ruler dragged from 1x to its 2x mark, the tick: the voice plays at 2x over half its
     * time, in the export too.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = MainActivityJobsTest.NinePatchDecoder.class) // the timeline's art decoded as the framework does
    public void voiceOverAtDoubleSpeed() throws Exception {
        BaseAudioBean voice = record();
        long length = voice.getEndTime();
        // the pop that the record tick leaves open, closed by its back arrow: the editor at rest
        assertTrue(AppStart.idleUntil(() -> EditPopManager.getInstance().peekTop() instanceof AudioEditPop));
        PanelHost.back();
        assertTrue(AppStart.idleUntil(() -> EditPopManager.getInstance().peekTop() == null));
        EditorSetup.layout(editor);
        // a finger on its tag
        EditorSetup.fingerOnTag(editor, voice.getStartTime(), FrameSlideResources.stickerRecordTag);
        assertTrue("no pop for the voice-over", AppStart.idleUntil(() -> EditPopManager.getInstance().peekTop() instanceof AudioEditPop));
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.speed));
        AppStart.idle(500);
        AudioSpeedDialogFragment panel = null;
        for (Fragment f : editor.getChildFragmentManager().getFragments()) {
            panel = f instanceof AudioSpeedDialogFragment ? (AudioSpeedDialogFragment) f : panel;
        }
        EditorSetup.layout(editor);
        // the ruler's marks 1/4x, 1/2x, 1x, 2x, 4x, ten ticks apart: from 1x one mark on
        HorizontalScaleScrollView scale = panel.getView().findViewById(R.id.horizontalScale);
        float mark = scale.getWidth() / 2f + 48 * activity.getResources().getDisplayMetrics().density;
        touch(scale, mark, scale.getHeight() / 2f, scale.getWidth() / 2f, scale.getHeight() / 2f);
        AppStart.idle(500);
        panel.getView().findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        BaseAudioBean sped = StickerAudioManager.getInstance().getAudioList().get(0);
        assertEquals(2.0, sped.dbSpeed, 0);
        assertEquals(length / 2, sped.getEndTime());
        // the export plays the voice-over two source frames a frame, over its new time
        List<String> frames = export();
        for (int f = 0; f < frames.size(); f++) {
            // (the frame in which it ends may hold its last samples)
            if (f != sped.getEndTime() / 40) {
                assertEquals(frames.get(f), f < sped.getEndTime() / 40, frames.get(f).contains(voice.getFilePath() + " src=" + 2 * f + " speed=2.0 "));
                assertEquals(frames.get(f), f < sped.getEndTime() / 40, frames.get(f).contains(voice.getFilePath()));
            }
        }
    }

    /** The export as a person starts it (Next, then the first quality row): the composed file's frames. */
    private List<String> export() throws Exception {
        editor.getView().findViewById(R.id.abNext).performClick();
        AppStart.idle(500);
        EditorSetup.layout(editor);
        ((RecyclerView) editor.getView().findViewById(R.id.quality_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return AppStart.exportedFrames((MainActivity) activity);
    }

    /** A finger down at one point, moved to the other and lifted there. */
    private static void touch(android.view.View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? fromX : toX, action == MotionEvent.ACTION_DOWN ? fromY : toY, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        AppStart.idle(100);
    }
}
