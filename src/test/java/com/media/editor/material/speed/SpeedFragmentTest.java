package com.media.editor.material.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.PanelHost;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.video.EditorController;
import com.media.editor.view.frameslide.NewFrameSlideView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** A 20 s video, tapped on the track, fitted into the speed panel's 10 s preset plays at 2x and exports in 10 s. */
@RunWith(RobolectricTestRunner.class)
public class SpeedFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void tenSecondPresetDoublesTheSpeed() throws Exception {
        EditFragment fragment = EditorSetup.open(EditorSetup.start(), tmp.getRoot(), 20);
        SpeedFragment panel = openSpeed(fragment, 0);
        panel.getView().findViewById(R.id.ll_time_speed_10s).performClick();
        EditorSetup.idle();
        panel.getView().findViewById(R.id.edit_ivConfirm).performClick();
        EditorSetup.idle();
        assertEquals(2.0, EditorController.getInstance().getClipList().get(0).dbSpeed, 0.001);
        // 10 s at 25 frames a second, every other frame of the video
        List<String> frames = EditorSetup.export(fragment, 0);
        assertEquals(250, frames.size());
        assertTrue(frames.get(249), frames.get(249).contains("clip0.mp4 src=498 "));
    }

    /** The second of two clips (4 s, 20 s) fitted into a typed length: 1 s, below the panel's least, is refused; 5 s plays it at 4x, as the panel's duration says. */
    @Test
    public void typedLengthFitsTheSecondClip() throws Exception {
        EditFragment fragment = EditorSetup.open(EditorSetup.start(), tmp.getRoot(), 4, 20);
        SpeedFragment panel = openSpeed(fragment, 1);
        TextView duration = panel.getView().findViewById(R.id.tv_duration);
        assertTrue(duration.getText().toString(), duration.getText().toString().endsWith(" 00:20"));
        for (String typed : new String[]{"1", "5"}) {
            panel.getView().findViewById(R.id.ll_time_speed_custom).performClick();
            EditorSetup.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edit_text)).setText(typed);
            dialog.findViewById(R.id.sure_btn).performClick();
            EditorSetup.idle();
        }
        assertEquals(fragment.getString(R.string.input_video_speed_duration_fail_hint),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString());
        assertTrue(duration.getText().toString(), duration.getText().toString().endsWith(" 00:05"));
        panel.getView().findViewById(R.id.edit_ivConfirm).performClick();
        EditorSetup.idle();
        assertEquals(1.0, EditorController.getInstance().getClipList().get(0).dbSpeed, 0);
        assertEquals(4.0, EditorController.getInstance().getClipList().get(1).dbSpeed, 0);
        // 4 s as shot, then 5 s of every fourth frame of the second video
        List<String> frames = EditorSetup.export(fragment, 0);
        assertEquals(225, frames.size());
        assertTrue(frames.get(99), frames.get(99).contains("clip0.mp4 src=99 "));
        assertTrue(frames.get(224), frames.get(224).contains("clip1.mp4 src=496 "));
    }

    /**
     * The panel's reverse box on the second of two 2 s clips: the progress dialog closes, the box stays ticked, the
     * clip plays the reversed file, and the export plays the second video last frame first.
     */
    @Test
    public void reverseBoxPlaysTheClipBackwards() throws Exception {
        EditFragment fragment = EditorSetup.open(EditorSetup.start(), tmp.getRoot(), 2, 2);
        String second = EditorController.getInstance().getClipList().get(1).path;
        // what the device's media framework reads from the file
        ShadowMediaMetadataRetriever.addMetadata(second, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        SpeedFragment panel = openSpeed(fragment, 1);
        CheckBox box = panel.getView().findViewById(R.id.cbReverse);
        File dir = new File(ReversePlayHelper.reversePathPrefix);
        int had = dir.list() == null ? 0 : dir.list().length;
        box.performClick();
        // the progress dialog shows and starts the reverse; on closing it waits until a second after that start by the
        // device's clock, which here moves only when told: it moves on a second once the reversed file is written
        panel.getChildFragmentManager().executePendingTransactions();
        long end = System.nanoTime() + 60_000_000_000L;
        while (dir.list() == null || dir.list().length == had) {
            assertTrue("no reversed file", System.nanoTime() < end);
            Thread.sleep(20);
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(AppStart.idleUntil(() -> !second.equals(EditorController.getInstance().getClipList().get(1).path)));
        EditorSetup.idle();
        assertTrue(panel.getChildFragmentManager().getFragments().isEmpty());
        assertTrue(box.isChecked());
        panel.getView().findViewById(R.id.edit_ivConfirm).performClick();
        EditorSetup.idle();
        String reversed = EditorController.getInstance().getClipList().get(1).path;
        List<String> frames = EditorSetup.export(fragment, 0);
        assertEquals(100, frames.size());
        assertTrue(frames.get(49), frames.get(49).contains("clip0.mp4 src=49 "));
        for (int i = 50; i < 100; i++) {
            assertTrue(frames.get(i), frames.get(i).contains(reversed + " src=" + (i - 50) + " "));
        }
        // the file it plays holds the second video's frames last to first
        Track backwards = MovieCreator.build(reversed).getTracks().get(0);
        assertEquals(49, backwards.getSamples().get(0).asByteBuffer().get(0));
        assertEquals(0, backwards.getSamples().get(49).asByteBuffer().get(0));
    }

    /** On a phone's screen, after a panel's tick, a finger on Next opens the quality rows; the first one exports the 10 s preset's 2x. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void fingerOnNextAfterTheTickExportsTheSpeed() throws Exception {
        EditFragment fragment = EditorSetup.open(EditorSetup.start(), tmp.getRoot(), 20);
        SpeedFragment panel = openSpeed(fragment, 0);
        panel.getView().findViewById(R.id.ll_time_speed_10s).performClick();
        EditorSetup.idle();
        panel.getView().findViewById(R.id.edit_ivConfirm).performClick();
        EditorSetup.idle();
        EditorSetup.layout(fragment);
        EditorSetup.finger(fragment.getView().findViewById(R.id.abNext));
        long next = System.currentTimeMillis();
        EditorSetup.layout(fragment);
        RecyclerView rows = fragment.getView().findViewById(R.id.quality_recycler);
        assertTrue("Next opened no quality rows", rows.isShown());
        // the editor drops an export tap that comes within half a second of Next, on its own clock
        assertTrue(AppStart.idleUntil(() -> System.currentTimeMillis() - next >= 500));
        EditorSetup.finger(rows.findViewHolderForAdapterPosition(0).itemView);
        List<String> frames = AppStart.exportedFrames((MainActivity) fragment.getActivity());
        assertEquals(250, frames.size());
        assertTrue(frames.get(249), frames.get(249).contains("clip0.mp4 src=498 "));
    }

    /** The clip tapped on the track, then the bar's Speed: the panel. */
    private static SpeedFragment openSpeed(EditFragment fragment, int index) {
        NewFrameSlideView track = fragment.getFragment_FrameSlide().getFrameSlide();
        Rect clip = track.getDataController().getSegmentRect(index, track.slideTop);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, clip.exactCenterX(), clip.exactCenterY(), 0);
            track.dispatchTouchEvent(event);
            event.recycle();
        }
        EditorSetup.idle();
        RecyclerView bar = fragment.getView().findViewById(R.id.rvMainBar);
        PanelHost.tapItem(bar, fragment.getString(R.string.speed));
        EditorSetup.idle();
        SpeedFragment panel = null;
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            panel = f instanceof SpeedFragment ? (SpeedFragment) f : panel;
        }
        assertNotNull(panel);
        return panel;
    }
}
