package com.media.editor.material.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Environment;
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
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.PanelHost;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.pop.EditPopManager;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.AlbumPickerTest;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.frameslide.NewFrameSlideView;
import com.media.editor.view.frameslide.NewMusicBgSlideView;

import engine.standin.MediaProbe;
import engine.standin.Mp4Writer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** In the editor, a clip tapped on the timeline, then the bar's "Volume": the panel's slider and fade-in reach the export. */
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
     * An overlay video with its sound, added by the bar's Overlay; its pop's Volume: the slider at 40 %, fade-in,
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

    /**
     * On a phone's screen with fingers through the window: a song of the phone's Recordings put on the timeline by
     * the music panel's Local tab; the bar's Sounds, a finger on the song's band, its Volume; the slider dragged from
     * 100 % to 60 %, the tick: the song keeps 60 % and the export plays it at that level.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void songVolumeKeptByTheTick() throws Exception {
        File recordings = new File(Environment.getExternalStorageDirectory(), "Recordings");
        recordings.mkdirs();
        File file = new File(recordings, "song.m4a");
        new Mp4Writer().track("soun", 0, 0, 2_000, 40, new byte[]{7}).write(file.getPath());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) MediaProbe.probe(file.getPath()).durationMs, 0));
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        MainActivity activity = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);
        RecyclerView bar = editor.getView().findViewById(R.id.rvMainBar);
        AppStart.idle(1000); // the bar takes one tap a second
        EditorSetup.finger(PanelHost.find(bar, activity.getString(R.string.voice)));
        EditorSetup.finger(PanelHost.find(PanelHost.topPop(), activity.getString(R.string.fragment_music_select2)));
        MusicSelectFragment[] panel = new MusicSelectFragment[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                panel[0] = f instanceof MusicSelectFragment && f.isVisible() ? (MusicSelectFragment) f : panel[0];
            }
            return panel[0] != null;
        }));
        // its Local tab lists the song; a finger on it plays it and shows its Use, which puts it on the timeline
        EditorSetup.finger(panel[0].getView().findViewById(R.id.local_music_tv));
        assertTrue(AppStart.idleUntil(() -> panel[0].getView().findViewById(R.id.music_local_ry) != null));
        View row = ((RecyclerView) panel[0].getView().findViewById(R.id.music_local_ry)).getChildAt(1); // between two spacers
        EditorSetup.finger(row.findViewById(R.id.music_content));
        assertTrue(AppStart.idleUntil(() -> row.findViewById(R.id.music_use).isShown()));
        EditorSetup.finger(row.findViewById(R.id.music_use));
        assertTrue(AppStart.idleUntil(() -> StickerAudioManager.getInstance().getAudioList().size() == 1));
        BaseAudioBean song = StickerAudioManager.getInstance().getAudioList().get(0);
        assertEquals(0, song.getStartTime());
        assertEquals(2000, song.getEndTime());

        // the song's pop closed by its back arrow; at rest a finger on the song's band takes the timeline to the songs, a second one selects it
        EditorSetup.finger(activity.findViewById(R.id.ivPopBack));
        assertTrue(AppStart.idleUntil(() -> EditPopManager.getInstance().peekTop() == null));
        NewMusicBgSlideView band = editor.getFragment_FrameSlide().getMusicSlide();
        int[] at = new int[2];
        band.getLocationOnScreen(at);
        for (int tap = 0; tap < 2; tap++) {
            assertEquals(null, band.getSelectSticker());
            EditorSetup.idle(); // the band's slide ends
            // the middle of the band (32 dp tall) at the song's first second
            EditorSetup.touch(activity.getWindow().getDecorView(), at[0] + editor.getFragment_FrameSlide().getFrameSlide().getDataController().toScreenX(1000),
                    at[1] + band.getMusicBottomPos() - 16 * 3, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        }
        assertEquals(song, band.getSelectSticker());
        EditorSetup.finger(PanelHost.find(PanelHost.topPop(), activity.getString(R.string.volume)));
        View[] shown = new View[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment f : editor.getChildFragmentManager().getFragments()) {
                shown[0] = f instanceof VolumeSlowEditFragment ? f.getView() : shown[0];
            }
            return shown[0] != null;
        }));
        View panelView = shown[0];

        // the slider (volume x 10, up to 150 %) dragged by a finger from its thumb at 100 % to 60 %, then the tick
        SeekBar slider = panelView.findViewById(R.id.seek_layout).findViewById(R.id.seekBar);
        assertEquals(1000, slider.getProgress());
        slider.getLocationOnScreen(at);
        float track = slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight();
        float from = at[0] + slider.getPaddingLeft() + track * 1000 / 1500, to = at[0] + slider.getPaddingLeft() + track * 605 / 1500;
        float y = at[1] + slider.getHeight() / 2f;
        EditorSetup.touch(activity.getWindow().getDecorView(), from, y, MotionEvent.ACTION_DOWN);
        for (int i = 1; i <= 10; i++) {
            EditorSetup.touch(activity.getWindow().getDecorView(), from + (to - from) * i / 10, y, MotionEvent.ACTION_MOVE);
        }
        EditorSetup.touch(activity.getWindow().getDecorView(), to, y, MotionEvent.ACTION_UP);
        assertEquals(60, slider.getProgress() / 10);
        EditorSetup.finger(panelView.findViewById(R.id.edit_ivConfirm));
        assertTrue("the panel stays open", AppStart.idleUntil(() -> !panelView.isAttachedToWindow()));
        assertEquals(60, StickerAudioManager.getInstance().getAudioList().get(0).getVolume());

        // the export: the song over its 2 s at 60 % (-9 on the engine's level scale, 0 to -25), with the clips' 5 s
        List<String> frames = EditorSetup.export(editor, 0);
        assertEquals(125, frames.size());
        for (int f = 0; f < frames.size(); f++) {
            assertEquals(frames.get(f), f < 50, frames.get(f).contains(song.getFilePath() + " src=" + f + " speed=1.0 filter=volume{gain=0, level=0|=-9}"));
            assertEquals(frames.get(f), f < 50, frames.get(f).contains(song.getFilePath()));
        }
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
