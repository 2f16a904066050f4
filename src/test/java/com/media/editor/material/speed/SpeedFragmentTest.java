package com.media.editor.material.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.PanelHost;
import com.media.editor.video.EditorController;
import com.media.editor.view.frameslide.NewFrameSlideView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J44: a 20 s video, tapped on the track, fitted into the speed panel's 10 s preset plays at 2x and exports in 10 s. */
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
        NewFrameSlideView track = fragment.getFragment_FrameSlide().getFrameSlide();
        Rect clip = track.getDataController().getSegmentRect(0, track.slideTop);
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
}
