package com.media.editor.material.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.PanelHost;
import com.media.editor.scan.MediaBean;
import com.media.editor.video.EditorController;
import com.media.editor.view.frameslide.NewFrameSlideView;

import engine.standin.Mp4Writer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** J42: in the editor, a clip tapped on the timeline, then the bar's "Volume": the panel's slider and fade-in reach the export. */
@RunWith(RobolectricTestRunner.class)
public class VolumeSlowEditFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void volumeAndFadeInReachTheExport() throws Exception {
        Activity activity = EditorSetup.start();
        // two videos of 2 s with their sound, picked in the album
        List<MediaBean> beans = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            String path = new File(tmp.getRoot(), "clip" + i + ".mp4").getPath();
            new Mp4Writer().track("vide", 320, 240, 2_000, 40, new byte[]{(byte) i}).track("soun", 0, 0, 2_000, 40, new byte[]{7}).write(path);
            beans.add(EditorSetup.bean(path));
        }
        new SelectFragment().processSelectedMedia(beans, activity, null, false, null);
        EditorSetup.idle();
        EditFragment editor = EditFragment.getInstance();
        EditorSetup.layout(editor);

        // the second clip tapped on the timeline; the bar, swiped to its end, shows "Volume"
        tapClip(editor, 1);
        RecyclerView bar = editor.getView().findViewById(R.id.rvMainBar);
        bar.scrollToPosition(bar.getAdapter().getItemCount() - 1);
        AppStart.idle(1000);
        PanelHost.tap(bar, activity.getString(R.string.volume));
        AppStart.idle(500);
        View panel = null;
        for (Fragment f : editor.getChildFragmentManager().getFragments()) {
            if (f instanceof VolumeSlowEditFragment) {
                panel = f.getView();
            }
        }
        // the slider (volume x 10) opens at 100 %; it is moved to 40 %, fade-in on, then the tick
        SeekBar slider = panel.findViewById(R.id.seek_layout).findViewById(R.id.seekBar);
        assertEquals(1000, slider.getProgress());
        slider.setProgress(400);
        panel.findViewById(R.id.slow_fade_in).performClick();
        panel.findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        assertEquals(40, EditorController.getInstance().getClipList().get(1).volume);

        // the export (Next, the first quality row): the first clip at 0 dB, the second fading in from -25 dB to 40 % (-14 dB) over 25 frames
        editor.getView().findViewById(R.id.abNext).performClick();
        AppStart.idle(500);
        EditorSetup.layout(editor);
        ((RecyclerView) editor.getView().findViewById(R.id.quality_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        List<String> frames = AppStart.exportedFrames((MainActivity) activity);
        assertEquals(100, frames.size());
        assertTrue(frames.get(49), frames.get(49).contains("clip0.mp4 src=49 ") && frames.get(49).contains("level=0|=0}"));
        assertTrue(frames.get(50), frames.get(50).contains("clip1.mp4 src=0 ") && frames.get(50).contains("level=0=-25;24~=-14}"));
    }

    /** A tap on the middle of a clip on the timeline's track. */
    private static void tapClip(EditFragment editor, int index) {
        NewFrameSlideView track = editor.getFragment_FrameSlide().getFrameSlide();
        Rect rect = track.getDataController().getSegmentRect(index, track.slideTop);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, rect.exactCenterX(), rect.exactCenterY(), 0);
            track.dispatchTouchEvent(event);
            event.recycle();
        }
        EditorSetup.idle();
    }
}
