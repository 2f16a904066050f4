package com.media.editor.material.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.effect.StockAlbumFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.PanelHost;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.AlbumPickerTest;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.frameslide.NewFrameSlideView;

import engine.standin.Mp4Writer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /**
     * J42: an overlay video with its sound, added by the bar's Overlay; its pop's Volume: the slider at 40 %, fade-in,
     * the tick: the export plays the overlay's sound fading in from -25 dB to 40 % (-14 dB).
     */
    @Test
    public void overlayVolumeAndFadeInReachTheExport() throws Exception {
        MainActivity activity = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        String clip = new File(tmp.getRoot(), "pip0.mp4").getPath();
        new Mp4Writer().track("vide", 320, 240, 2_000, 40, new byte[]{5}).track("soun", 0, 0, 2_000, 40, new byte[]{7}).write(clip);
        AlbumPickerTest.Media.rows.clear();
        AlbumPickerTest.Media.rows.add(new Object[]{1, clip, "video/mp4", new File(clip).length(), System.currentTimeMillis() / 1000, 2000L, 320, 240, 3, "20", "Trips"});
        Robolectric.setupContentProvider(AlbumPickerTest.Media.class, MediaStore.AUTHORITY);
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.pip));
        AppStart.idle(1000);
        SelectFragment picker = (SelectFragment) activity.getTopFragment();
        ViewGroup[] grid = new ViewGroup[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment tab : picker.getChildFragmentManager().getFragments()) {
                grid[0] = tab instanceof StockAlbumFragment && tab.getView() != null ? tab.getView().findViewById(R.id.recyclerView) : grid[0];
            }
            return grid[0] != null && grid[0].getChildCount() == 2; // and the footer
        }));
        grid[0].getChildAt(0).performClick();
        picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();
        assertTrue(AppStart.idleUntil(() -> editor_context.getInstance().getPipStickers().size() == 1));
        EditorSetup.layout(editor);

        // the overlay's pop, scrolled to its end: Volume; the slider at 40 %, fade-in on, the tick
        RecyclerView pop = PanelHost.topPop();
        pop.scrollBy(pop.getWidth(), 0);
        AppStart.idle(100);
        PanelHost.tap(pop, activity.getString(R.string.volume));
        AppStart.idle(500);
        View panel = null;
        for (Fragment f : editor.getChildFragmentManager().getFragments()) {
            panel = f instanceof VolumeSlowEditFragment ? f.getView() : panel;
        }
        ((SeekBar) panel.findViewById(R.id.seek_layout).findViewById(R.id.seekBar)).setProgress(400);
        panel.findViewById(R.id.slow_fade_in).performClick();
        panel.findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        PIPVideoSticker pip = editor_context.getInstance().getPipStickers().get(0);
        assertEquals(40, pip.getVolume());
        List<String> frames = EditorSetup.export(editor, 0);
        assertTrue(frames.get(0), frames.get(0).contains("pip0.mp4 src=0 ") && frames.get(0).contains("volume{level=0=-25;" + (pip.fadeInTime - 1) + "~=-14, gain=0}"));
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
