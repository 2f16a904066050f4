package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.billing.GooglePlayManager;
import com.media.editor.effect.SelectFragment;
import com.media.editor.effect.StockAlbumFragment;
import com.media.editor.helper.WhiteListHelper;
import com.media.editor.homepage.ProjectInfo;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.CutToFragment;
import com.media.editor.material.PanelHost;
import com.media.editor.material.audio.EditVideoScaleFragment;
import com.media.editor.material.audio.TrackBgColorFragment;
import com.media.editor.material.fragment.SubtitleEditFragment;
import com.media.editor.material.fragment.VisualEffectMainFragment;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.quality.QualitySelector;
import com.media.editor.selectResoure.AlbumPickerTest;
import com.media.editor.selectResoure.recyclerview.MediaGridAdapter;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.DeviceInfo;
import com.media.editor.util.SharedPrefsUtils;
import com.media.editor.util.TimeFormatter;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.media.editor.view.frameslide.NewFrameSlideView;
import com.qihoo.qme_glue.PlayList;

import engine.standin.GlueEngine;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

/** Edits in the editor, each on the editor as the program opens it: app started, two videos picked. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private EditFragment fragment;
    private EditorController controller;

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.start();
    }

    @Before
    public void open() throws Exception {
        Activity activity = EditorSetup.start();
        fragment = EditorSetup.open(activity, tmp.getRoot(), 3, 2);
        controller = EditorController.getInstance();
        assertEquals(2, controller.getClipList().size());
    }

    private static PlayList engine() {
        return editor_context.getInstance().getVideoEditor().getJniPlayList();
    }

    /** The track dragged to 2 s in the 3 s first clip; the add mark, two album videos ticked, Next: the export shows them after that clip. */
    @Test
    public void insertMedia() throws Exception {
        List<String> picked = album(2, 2);
        EditorSetup.playHead(fragment, 2000);
        NewFrameSlideView track = fragment.timeline.frameSlideView;
        Rect last = track.getDataController().getSegmentRect(1, track.slideTop);
        float density = track.getResources().getDisplayMetrics().density;
        tap(last.right + 24 * density + FrameSlideResources.videoAddFrameIcon.getWidth() / 2f, last.exactCenterY());
        pick((SelectFragment) ((MainActivity) fragment.getActivity()).getTopFragment());
        assertTrue(AppStart.idleUntil(() -> controller.getClipList().size() == 4));
        EditorSetup.layout(fragment);
        // 3 s of the first clip, the two 2 s videos, then the 2 s second clip
        List<String> frames = EditorSetup.export(fragment, 0);
        assertEquals(225, frames.size());
        assertTrue(frames.get(74), frames.get(74).contains("clip0.mp4 src=74 "));
        assertTrue(frames.get(75), frames.get(75).contains(picked.get(0) + " src=0 "));
        assertTrue(frames.get(125), frames.get(125).contains(picked.get(1) + " src=0 "));
        assertTrue(frames.get(175), frames.get(175).contains("clip1.mp4 src=0 "));
    }

    /** The album holds videos of the given lengths, the newest first. */
    private List<String> album(int... seconds) throws Exception {
        AlbumPickerTest.Media.rows.clear();
        long now = System.currentTimeMillis() / 1000;
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < seconds.length; i++) {
            paths.add(EditorSetup.video(tmp.getRoot(), "more" + i + ".mp4", seconds[i]));
            AlbumPickerTest.Media.rows.add(new Object[]{i + 1, paths.get(i), "video/mp4",
                    new File(paths.get(i)).length(), now - i, seconds[i] * 1000L, 320, 240, 3, "20", "Trips"});
        }
        Robolectric.setupContentProvider(AlbumPickerTest.Media.class, MediaStore.AUTHORITY);
        return paths;
    }

    /** The person ticks every video of the picker's grid in turn, once it lists them all, and goes on. */
    private static void pick(SelectFragment picker) throws Exception {
        ViewGroup[] grid = new ViewGroup[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment tab : picker.getChildFragmentManager().getFragments()) {
                if (tab instanceof StockAlbumFragment && tab.getView() != null) {
                    grid[0] = tab.getView().findViewById(R.id.recyclerView);
                }
            }
            if (grid[0] == null || grid[0].getChildCount() != AlbumPickerTest.Media.rows.size() + 1) { // and the footer
                return false;
            }
            // the album of this test, not the list the picker kept from an earlier one while it queries anew
            for (int i = 0; i < AlbumPickerTest.Media.rows.size(); i++) {
                if (!AlbumPickerTest.Media.rows.get(i)[1].equals(((MediaGridAdapter) ((RecyclerView) grid[0]).getAdapter()).getItem(i).path)) {
                    return false;
                }
            }
            return true;
        }));
        for (int i = 0; i < AlbumPickerTest.Media.rows.size(); i++) {
            grid[0].getChildAt(i).performClick();
            AppStart.idle(100); // the grid lays its ticks out
        }
        picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();
    }

    /** The marks between three clips, tapped on the track, open the transition panel; transitions from two rows (the hot row, the last tab's), confirmed, run in the export before the second and third clips, and the third is whole. */
    @Test
    public void transition() throws Exception {
        fragment = EditorSetup.open(EditorSetup.start(), tmp.newFolder(), 3, 2, 2);
        NewFrameSlideView track = fragment.timeline.frameSlideView;
        for (int join = 1; join <= 2; join++) {
            // the mark sits on the boundary before clip join
            Rect clip = track.getDataController().getSegmentRect(join, track.slideTop);
            tap(track.getDataController().getHalfWidth() + track.getDataController().getSegments().get(join).toIndex, clip.exactCenterY());
            CutToFragment panel = null;
            for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
                if (f instanceof CutToFragment && f.isVisible()) {
                    panel = (CutToFragment) f;
                }
            }
            assertNotNull(panel);
            EditorSetup.layout(fragment);
            RecyclerView list = panel.getView().findViewById(R.id.rvBar);
            if (join == 2) {
                RecyclerView tabs = panel.getView().findViewById(R.id.tab_recycler);
                tabs.getChildAt(tabs.getChildCount() - 1).performClick();
                EditorSetup.layout(fragment);
            }
            // the second of the hot row (a free one), then the first of the last tab's row
            list.getChildAt(join == 1 ? 1 : 0).performClick();
            EditorSetup.idle();
            panel.getView().findViewById(R.id.edit_ivConfirm).performClick();
            EditorSetup.idle();
        }
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertTrue(clips.get(1).cutToType != clips.get(2).cutToType);
        List<String> frames = EditorSetup.export(fragment, 0);
        // each transition overlaps the clips it joins
        assertEquals(175 - clips.get(1).cutToFrameNum - clips.get(2).cutToFrameNum, frames.size());
        for (int i = 1; i <= 2; i++) {
            // the clip came in at the transition's first frame: once the transition is over, it is that far in
            int first = -1;
            for (int f = 0; f < frames.size() && first < 0; f++) {
                first = frames.get(f).contains(" | transition=" + clips.get(i).cutToType + " ") ? f : -1;
            }
            assertTrue("transition into clip " + i, first > 0);
            String after = frames.get(first + clips.get(i).cutToFrameNum);
            assertTrue(after, after.contains(clips.get(i).path + " src=" + clips.get(i).cutToFrameNum + " "));
        }
        assertTrue(frames.get(frames.size() - 1), frames.get(frames.size() - 1).contains(clips.get(2).path + " src=49 "));
    }

    /** On a phone's screen with fingers through the window: a transition ticked on the mark joins the panel's Recent row; the mark reopened, the Recent row's transition picked, the duration slider dragged from its thumb to its middle and ticked: the export runs it for the length the slider shows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void transitionFromTheRecentRow() throws Exception {
        // the mark's panel: the hot row's second, ticked
        tapMark(1);
        View panel = child(CutToFragment.class).getView();
        EditorSetup.layout(fragment);
        EditorSetup.finger(((RecyclerView) panel.findViewById(R.id.rvBar)).getChildAt(1));
        EditorSetup.finger(panel.findViewById(R.id.edit_ivConfirm));
        assertTrue(AppStart.idleUntil(() -> child(CutToFragment.class) == null));
        // the mark reopened: the Recent tab (the first) lists that transition
        tapMark(1);
        View reopened = child(CutToFragment.class).getView();
        EditorSetup.layout(fragment);
        View recent = ((RecyclerView) reopened.findViewById(R.id.tab_recycler)).getChildAt(0);
        assertNotNull(PanelHost.find(recent, fragment.getString(R.string.recently_use)));
        EditorSetup.finger(recent);
        EditorSetup.layout(fragment);
        EditorSetup.finger(((RecyclerView) reopened.findViewById(R.id.rvBar)).findViewHolderForAdapterPosition(0).itemView);
        // the duration slider, dragged from its thumb to its middle; its thumb shows the length in seconds
        SeekBar slider = reopened.findViewById(R.id.seekBar);
        int[] at = new int[2];
        slider.getLocationOnScreen(at);
        float thumb = at[0] + slider.getPaddingLeft() - slider.getThumbOffset() + slider.getThumb().getBounds().exactCenterX();
        EditorSetup.touch(slider.getRootView(), thumb, at[1] + slider.getHeight() / 2f, MotionEvent.ACTION_DOWN);
        EditorSetup.touch(slider.getRootView(), at[0] + slider.getWidth() / 2f, at[1] + slider.getHeight() / 2f, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        int frames = Math.round(Float.parseFloat(((TextView) reopened.findViewById(R.id.tvPerSeekThumb)).getText().toString()) * 25);
        EditorSetup.finger(reopened.findViewById(R.id.edit_ivConfirm));
        MediaData joined = EditorController.getInstance().getClipList().get(1);
        assertTrue("a transition of the Recent row: " + joined.cutToType, joined.cutToType > 10000);
        // the 3 s and 2 s clips overlap for the transition, which runs for the slider's length
        List<String> exported = EditorSetup.export(fragment, 0);
        assertEquals(125 - frames, exported.size());
        int run = 0;
        for (String frame : exported) {
            run += frame.contains(" | transition=" + (joined.cutToType - 10000) + " frames=" + frames) ? 1 : 0;
        }
        assertEquals(frames, run);
    }

    /** A split from the timeline is recorded; the editor's undo brings the two clips back, its redo splits again. */
    @Test
    public void undoRedo() {
        assertFalse(controller.isCanUndo());
        // the user touches the page, taps the first clip on the track, drags the track to 1 s and presses split
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0);
        fragment.getView().dispatchTouchEvent(down);
        down.recycle();
        tapClip(0);
        EditorSetup.playHead(fragment, 1000);
        fragment.timeline.getView().findViewById(R.id.split).performClick();
        EditorSetup.idle();
        assertEquals(3, controller.getClipList().size());
        // the second half keeps the clip's end on the track
        assertEquals(3000, FrameSlideFragment.getClipInfoMap().get(1).endTime);
        assertTrue(controller.isCanUndo());
        fragment.timeline.getView().findViewById(R.id.btn_undo).performClick();
        EditorSetup.idle();
        assertEquals(2, controller.getClipList().size());
        assertTrue(controller.isCanRedo());
        fragment.timeline.getView().findViewById(R.id.btn_redo).performClick();
        EditorSetup.idle();
        assertEquals(3, controller.getClipList().size());
        assertFalse(controller.isCanRedo());
    }

    /** The first clip, tapped, has its left handle dragged 1 s in; Next, then the 480 row: the file, at that size, holds its last 2 s, then the second clip, with the watermark of a user without VIP on every frame. */
    @Test
    public void exportVideo() throws Exception {
        tapClip(0);
        NewFrameSlideView track = fragment.timeline.frameSlideView;
        Rect clip = track.getDataController().getSegmentRect(0, track.slideTop);
        // the left handle lies just before the clip's start
        float handle = clip.left - 8 * track.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        touch(track, MotionEvent.ACTION_DOWN, handle, clip.exactCenterY(), t);
        for (int step = 1; step <= 10; step++) {
            touch(track, MotionEvent.ACTION_MOVE, handle + track.getDataController().durationToPixels(100 * step), clip.exactCenterY(), t += 20);
        }
        touch(track, MotionEvent.ACTION_UP, handle + track.getDataController().durationToPixels(1000), clip.exactCenterY(), t + 20);
        EditorSetup.idle();
        // rows: original, 1080, 720, 480, GIF; the 480 row sets the file's size
        ProjectInfo row = QualitySelector.getInstance().buildQualityList(fragment.getContext(), false).get(3);
        List<String> frames = EditorSetup.export(fragment, 3);
        assertEquals(100, frames.size());
        assertTrue(frames.get(0), frames.get(0).contains(" size=" + row.width + "x" + row.height + " "));
        assertTrue(frames.get(0), frames.get(0).contains(controller.getClipList().get(0).path + " src=25 "));
        assertTrue(frames.get(49).contains(" src=74 ") && frames.get(50).contains(controller.getClipList().get(1).path + " src=0 "));
        for (String frame : frames) {
            assertTrue(frame, frame.contains("watermark"));
        }
    }

    /** The second clip, long pressed on the timeline, is dragged one place left and let go; the export shows it first. */
    @Test
    public void moveClip() throws Exception {
        String first = controller.getClipList().get(0).path;
        String second = controller.getClipList().get(1).path;
        NewFrameSlideView track = fragment.timeline.frameSlideView;
        Rect clip = track.getDataController().getSegmentRect(1, track.slideTop);
        long t = SystemClock.uptimeMillis();
        touch(track, MotionEvent.ACTION_DOWN, clip.exactCenterX(), clip.exactCenterY(), t);
        // the finger rests until the press turns long: the clips show as squares of the track's height
        AppStart.idle(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout());
        for (int step = 1; step <= 4; step++) {
            touch(track, MotionEvent.ACTION_MOVE, clip.exactCenterX() - clip.height() * step / 4f, clip.exactCenterY(), t += 20);
        }
        touch(track, MotionEvent.ACTION_UP, clip.exactCenterX() - clip.height(), clip.exactCenterY(), t + 20);
        EditorSetup.idle();
        assertEquals(second, controller.getClipList().get(0).path);
        List<String> frames = EditorSetup.export(fragment, 0);
        assertTrue(frames.get(0), frames.get(0).contains(second + " src=0 "));
        assertTrue(frames.get(50), frames.get(50).contains(first + " src=0 "));
    }

    /** On a phone's screen a finger on the player's play button plays the project (the editor's time runs on), a second one pauses it (the time stands). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void playAndPauseFromThePlayBar() throws Exception {
        View play = fragment.getView().findViewById(R.id.iv_play_frame);
        int[] at = new int[2];
        play.getLocationOnScreen(at);
        press(at[0] + play.getWidth() / 2f, at[1] + play.getHeight() / 2f);
        assertTrue(AppStart.idleUntil(() -> EditFragment.getPosition() >= 500));
        press(at[0] + play.getWidth() / 2f, at[1] + play.getHeight() / 2f);
        long paused = EditFragment.getPosition();
        AppStart.idle(1000);
        assertEquals(paused, EditFragment.getPosition());
    }

    /** On a phone's screen the first clip, tapped on the track, leaves the player's duration label at the project's 5 s. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void durationAfterAClipIsTapped() {
        NewFrameSlideView track = fragment.timeline.frameSlideView;
        Rect clip = track.getDataController().getSegmentRect(0, track.slideTop);
        int[] at = new int[2];
        track.getLocationOnScreen(at);
        // where the clip shows on the screen
        clip.offset(at[0], at[1]);
        Rect shown = new Rect();
        track.getGlobalVisibleRect(shown);
        clip.intersect(shown);
        press(clip.exactCenterX(), clip.exactCenterY());
        assertEquals(TimeFormatter.formatClock(5000), ((TextView) fragment.getView().findViewById(R.id.tvTimeDuration)).getText().toString());
    }

    /** A finger put on the screen at the point and lifted, through the window. */
    private void press(float x, float y) {
        long t = SystemClock.uptimeMillis();
        fingers(MotionEvent.ACTION_DOWN, t, x, y);
        fingers(MotionEvent.ACTION_UP, t + 50, x, y);
        EditorSetup.idle();
    }

    /** A tap on the mark between a clip and the one before it, on the timeline's track. */
    private void tapMark(int index) {
        NewFrameSlideView track = fragment.timeline.frameSlideView;
        tap(track.getDataController().getHalfWidth() + track.getDataController().getSegments().get(index).toIndex,
                track.getDataController().getSegmentRect(index, track.slideTop).exactCenterY());
    }

    /** A tap on the middle of a clip on the timeline's track. */
    private void tapClip(int index) {
        NewFrameSlideView track = fragment.timeline.frameSlideView;
        Rect rect = track.getDataController().getSegmentRect(index, track.slideTop);
        tap(rect.exactCenterX(), rect.exactCenterY());
    }

    /** A touch on a view of the timeline, at a point of its own. */
    private static void touch(View view, int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(fragment.timeline.frameSlideView, MotionEvent.ACTION_DOWN, x, y, t);
        touch(fragment.timeline.frameSlideView, MotionEvent.ACTION_UP, x, y, t);
        EditorSetup.idle();
    }

    /** "next" opens the export quality panel over the editor; the back key closes it again. */
    @Test
    public void qualityPanel() {
        View root = fragment.getView();
        View panel = root.findViewById(R.id.quality_setting);
        root.findViewById(R.id.abNext).performClick();
        EditorSetup.idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.quality_recycler).getVisibility());
        // the person presses the device's back key
        Activity activity = fragment.getActivity();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        EditorSetup.idle();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** On a phone's screen with fingers through the window: the canvas button's Background tab, a colour tapped, ticked: the engine's background; then the title bar's menu (back after that panel), its turn right and horizontal mirror turn and mirror the clip under the play head in the engine. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void rotateAndMirror() throws Exception {
        View root = fragment.getView();
        // the canvas button grabs the frame under the play head, then opens the panel with it
        EditorSetup.finger(root.findViewById(R.id.canvas_top));
        EditVideoScaleFragment[] panel = new EditVideoScaleFragment[1];
        assertTrue(AppStart.idleUntil(() -> (panel[0] = child(EditVideoScaleFragment.class)) != null));
        EditorSetup.layout(fragment);
        frames(panel[0].getView());
        EditorSetup.finger(PanelHost.find(panel[0].getView().findViewById(R.id.tabLayout), fragment.getString(R.string.background)));
        EditorSetup.layout(fragment);
        frames(panel[0].getView());
        TrackBgColorFragment background = null;
        for (Fragment f : panel[0].getChildFragmentManager().getFragments()) {
            background = f instanceof TrackBgColorFragment && f.getView() != null ? (TrackBgColorFragment) f : background;
        }
        RecyclerView colours = background.getView().findViewById(R.id.rvColor);
        // the third swatch (the first two are white and the black the canvas starts with)
        View swatch = colours.getChildAt(2);
        int colour = ((ColorDrawable) swatch.findViewById(R.id.ivColor).getBackground()).getColor();
        assertTrue(colour != engine().getBgColor());
        EditorSetup.finger(swatch.findViewById(R.id.rlItem));
        EditorSetup.finger(panel[0].getView().findViewById(R.id.edit_ivConfirm));
        assertTrue(AppStart.idleUntil(() -> child(EditVideoScaleFragment.class) == null));
        // the colour the person tapped is the engine's background
        assertEquals(colour, engine().getBgColor());
        // the title bar's menu opens its row; turn right, then the horizontal mirror, on the clip under the play head (the first)
        EditorSetup.layout(fragment);
        EditorSetup.finger(root.findViewById(R.id.dealmore));
        EditorSetup.layout(fragment);
        View turn = root.findViewById(R.id.huazhi);
        assertTrue("the menu's row shows", turn != null && turn.isShown());
        EditorSetup.finger(turn);
        EditorSetup.finger(root.findViewById(R.id.HorizontallyMirror));
        MediaData clip = controller.getClipList().get(0);
        assertTrue(clip.mirrorDirection != 0);
        // the engine draws the clip turned and mirrored (in the player that the panel's size change rebuilt)
        String[] shown = new String[1];
        assertTrue(shown[0], AppStart.idleUntil(() -> {
            com.qihoo.qme_glue.Clip engineClip = engine().getClip(Integer.parseInt(clip.getId()));
            com.qihoo.qme_glue.Filter transform = engineClip == null ? null : engineClip.findFilter("movit.transform");
            shown[0] = transform == null ? null : transform.get("rotate_degree", null) + " " + transform.get("direction", null);
            return ("90.0 " + clip.mirrorDirection).equals(shown[0]);
        }));
    }

    /** On a phone's screen with fingers through the window: the canvas button opens the panel on its ratios; the 9:16 tile, ticked, makes the 1280x720 project 720x1280 and the engine's profile; the export of a user without VIP carries the watermark on every frame. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void canvasRatio() throws Exception {
        VideoSettingController settings = VideoSettingController.getInstance();
        assertEquals("1280x720", settings.getResolutionWidth() + "x" + settings.getResolutionHeight());
        EditorSetup.finger(fragment.getView().findViewById(R.id.canvas_top));
        EditVideoScaleFragment[] panel = new EditVideoScaleFragment[1];
        // the frame under the play head is grabbed off the main thread, then the panel opens with it
        assertTrue(AppStart.idleUntil(() -> (panel[0] = child(EditVideoScaleFragment.class)) != null && panel[0].isVisible()));
        EditorSetup.layout(fragment);
        frames(panel[0].getView());
        View tile = PanelHost.find(panel[0].getView(), "9:16");
        while (tile.getId() != R.id.type_out) {
            tile = (View) tile.getParent();
        }
        EditorSetup.finger(tile);
        EditorSetup.finger(panel[0].getView().findViewById(R.id.edit_ivConfirm));
        assertEquals("720x1280", settings.getResolutionWidth() + "x" + settings.getResolutionHeight());
        // the editor rebuilds its playlist for the new size; its engine previews at half the output size
        assertTrue(AppStart.idleUntil(() -> {
            GlueEngine.Runner runner = engine() == null ? null : GlueEngine.runnerOf(engine().getId());
            return runner != null && runner.profile != null && runner.profile.width == settings.getResolutionWidth() / 2
                    && runner.profile.height == settings.getResolutionHeight() / 2;
        }));
        List<String> frames = EditorSetup.export(fragment, 0);
        assertEquals(125, frames.size());
        for (String frame : frames) {
            String[] size = frame.replaceFirst(".* size=(\\d+)x(\\d+) .*", "$1 $2").split(" ");
            assertTrue(frame, Integer.parseInt(size[0]) < Integer.parseInt(size[1]) && frame.contains("watermark"));
        }
    }

    /** Two clips of different sizes, the second tapped on the track, the top bar's scale; fingers on the picture spread, then drag, ticked: that clip is zoomed and moved in the engine and the export, the first stays as it was. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void scaleInPicture() throws Exception {
        List<byte[]> pictures = new ArrayList<>();
        long[] durations = new long[50];
        for (int i = 0; i < 50; i++) {
            pictures.add(new byte[]{(byte) i});
            durations[i] = 40000L;
        }
        List<com.media.editor.scan.MediaBean> beans = new ArrayList<>();
        for (int[] size : new int[][]{{320, 240}, {640, 360}}) {
            String path = new File(tmp.getRoot(), size[0] + ".mp4").getAbsolutePath();
            new engine.standin.Mp4Writer().track("vide", size[0], size[1], pictures, durations).write(path);
            beans.add(EditorSetup.bean(path));
        }
        new SelectFragment().processSelectedMedia(beans, EditorSetup.start(), null, false, null);
        EditorSetup.idle();
        fragment = EditFragment.getInstance();
        controller = EditorController.getInstance();
        EditorSetup.layout(fragment);
        tapClip(1);
        fragment.getView().findViewById(R.id.top_scale).performClick();
        EditorSetup.layout(fragment);
        // high on the picture: two fingers spread from half its width to 0.9 of it, then one drags a sixth of it right and down
        View picture = PlayerLayoutControler.getInstance().get_previewView();
        int[] at = new int[2];
        picture.getLocationOnScreen(at);
        float w = picture.getWidth();
        float h = picture.getHeight();
        float x = at[0] + w / 2;
        float y = at[1] + h / 4;
        long t = SystemClock.uptimeMillis();
        fingers(MotionEvent.ACTION_DOWN, t, x - w / 4, y);
        fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t += 20, x - w / 4, y, x + w / 4, y);
        for (int i = 1; i <= 4; i++) {
            fingers(MotionEvent.ACTION_MOVE, t += 20, x - w / 4 - w / 20 * i, y, x + w / 4 + w / 20 * i, y);
        }
        fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t += 20, x - w * 0.45f, y, x + w * 0.45f, y);
        fingers(MotionEvent.ACTION_UP, t += 20, x - w * 0.45f, y);
        fingers(MotionEvent.ACTION_DOWN, t += 100, x, y);
        for (int i = 1; i <= 4; i++) {
            fingers(MotionEvent.ACTION_MOVE, t += 20, x + w / 24 * i, y + h / 24 * i);
        }
        fingers(MotionEvent.ACTION_UP, t += 20, x + w / 6, y + h / 6);
        EditorSetup.idle();
        fragment.getView().findViewById(R.id.sure).performClick();
        EditorSetup.idle();
        MediaData moved = controller.getClipList().get(1);
        assertTrue(moved.scale_w > 1.2f && moved.centreX_Per > 0.55f && moved.centreY_Per > 0.55f);
        // the engine draws the second clip so; the export shows it so, the first clip as it was
        String rect = Math.round(moved.centreX_Per * 1000) / 10f + "%/" + Math.round(moved.centreY_Per * 1000) / 10f + "%:"
                + Math.round(moved.scale_w * 1000) / 10f + "%x" + Math.round(moved.scale_h * 1000) / 10f + "%";
        assertEquals(rect, engine().getClip(Integer.parseInt(moved.getId())).findFilter("movit.transform").get("transform_rect", null));
        List<String> frames = EditorSetup.export(fragment, 0);
        assertEquals(100, frames.size());
        for (int f = 0; f < frames.size(); f++) {
            assertTrue(frames.get(f), frames.get(f).contains((f < 50 ? "320.mp4 src=" + f : "640.mp4 src=" + (f - 50)) + " speed=1.0 filter=movit.transform{rotate_degree=0.0, transform_rect="
                    + (f < 50 ? "50.0%/50.0%:100.0%x100.0%," : rect + ",")));
        }
    }

    /** Fingers on the screen at the points given (x, y for each), sent through the window as a person's arrive. */
    private void fingers(int action, long time, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(time, time, action, ids.length, ids, points, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
        fragment.getActivity().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The track at 0.5 s, the bar's Effects, "Warm" tapped (the panel downloads it from the backend), cleared, tapped again from the device, the tick: its 2 s from there are an effect on the clip, kept by the editor and on those frames of the export. */
    @Test
    public void effect() throws Exception {
        EditorSetup.playHead(fragment, 500);
        tapBar(fragment.getString(R.string.effect));
        assertTrue(AppStart.idleUntil(() -> PanelHost.find(fragment.getView(), "Warm") != null));
        EditorSetup.layout(fragment);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000); // room for the file
        row(PanelHost.find(fragment.getView(), "Warm")).performClick();
        MediaData clip = controller.getClipList().get(0);
        assertTrue(AppStart.idleUntil(() -> {
            serveDownloads();
            return !clip.get_bindingList().isEmpty();
        }));
        // the panel's none takes it off; "Warm", now on the device, is tapped again
        VisualEffectMainFragment panel = child(VisualEffectMainFragment.class);
        panel.getView().findViewById(R.id.none_btn).performClick();
        assertTrue(AppStart.idleUntil(() -> clip.get_bindingList().isEmpty()));
        row(PanelHost.find(fragment.getView(), "Warm")).performClick();
        assertTrue(AppStart.idleUntil(() -> !clip.get_bindingList().isEmpty()));
        panel.getView().findViewById(R.id.ivConfirm).performClick();
        EditorSetup.idle();
        assertNull(child(VisualEffectMainFragment.class));
        EffectSticker sticker = null;
        for (BaseSticker each : StickerController.getInstance().getStickerMap().values()) {
            if (each instanceof EffectSticker) {
                assertNull(sticker);
                sticker = (EffectSticker) each;
            }
        }
        assertNotNull(sticker);
        // the play head's time, the length the backend gives "Warm"
        assertEquals(500, sticker.getStartTime(), 40);
        assertEquals(sticker.getStartTime() + 2000, sticker.getEndTime());
        assertEquals(sticker, sticker.getQhEffectFilter().effectSticker);
        assertTrue(clip.get_bindingList().contains(sticker));
        // its filter is on the frames from its start to its end (25 a second), and on no other
        List<String> frames = EditorSetup.export(fragment, 0);
        String filter = " filter=" + sticker.getQhEffectFilter().filterName + "{";
        for (int f = 0; f < frames.size(); f++) {
            assertEquals(frames.get(f), f >= sticker.getStartTime() * 25 / 1000 && f < sticker.getEndTime() * 25 / 1000, frames.get(f).contains(filter));
        }
    }

    /** A sticker tapped in the bar's Sticker panel (downloaded from the backend) and kept by its tick, still selected, is taken off by the timeline's delete, from the preview and the sticker track; the two clips stay. */
    @Test
    public void deleteSelectedSticker() throws Exception {
        AppStart.idle(1000); // the bar takes one tap a second
        tapBar(fragment.getString(R.string.sticker));
        GridView[] grid = new GridView[1];
        assertTrue(AppStart.idleUntil(() -> (grid[0] = grid(fragment)) != null));
        EditorSetup.layout(fragment);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000); // room for the file
        grid[0].performItemClick(grid[0].getChildAt(0), 0, 0);
        assertTrue(AppStart.idleUntil(() -> {
            serveDownloads();
            return fragment.currentSticker != null;
        }));
        BaseSticker sticker = fragment.currentSticker;
        fragment.getView().findViewById(R.id.edit_ivConfirm).performClick();
        EditorSetup.idle();
        assertTrue(StickerController.getInstance().getStickerMap().containsValue(sticker));
        assertTrue(fragment.timeline.getStickerSlide().hasStickers());
        fragment.timeline.getView().findViewById(R.id.btn_delete).performClick();
        assertTrue(AppStart.idleUntil(() -> StickerController.getInstance().getStickerMap().isEmpty()));
        assertNull(fragment.subtitleView.getChildView(sticker.getIndex()));
        // the timeline's sticker track no longer shows it, nor holds it selected
        assertTrue(AppStart.idleUntil(() -> !fragment.timeline.getStickerSlide().hasStickers()));
        assertNull(fragment.timeline.getStickerSlide().getSelectSticker());
        assertEquals(2, controller.getClipList().size());
    }

    /** The bar's Overlay, the picker's first video: the overlay, laid out on the preview. */
    private PIPVideoSticker addOverlay() throws Exception {
        album(2);
        AppStart.idle(1000); // the bar takes one tap a second
        tapBar(fragment.getString(R.string.pip));
        AppStart.idle(1000);
        pick((SelectFragment) ((MainActivity) fragment.getActivity()).getTopFragment());
        assertTrue(AppStart.idleUntil(() -> editor_context.getInstance().getPipStickers().size() == 1));
        EditorSetup.layout(fragment);
        return editor_context.getInstance().getPipStickers().get(0);
    }

    /** An overlay added by the bar's Overlay and the picker, the track dragged past its end, its tag on the sticker track tapped: the track, the editor and the player go to its start, where the preview shows it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the track's nine-patch frames
    public void selectOverlayOnTrack() throws Exception {
        PIPVideoSticker sticker = addOverlay();
        EditorSetup.playHead(fragment, sticker.getEndTime() + 500);
        // a finger stops the track's settling scroll, which the paused frames leave running
        long t = SystemClock.uptimeMillis();
        touch(fragment.timeline.slideScrollView, MotionEvent.ACTION_DOWN, 10, 10, t);
        touch(fragment.timeline.slideScrollView, MotionEvent.ACTION_UP, 10, 10, t + 1000);
        EditorSetup.idle();
        assertFalse(fragment.subtitleView.getChildView(sticker.getIndex()).isShown());
        // the sticker track draws its tags; the overlay's, while the overlay reaches into the track's window, at the window's left edge
        View stickers = fragment.timeline.getStickerSlide();
        stickers.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        float density = stickers.getResources().getDisplayMetrics().density;
        float x = fragment.timeline.slideScrollView.getScrollX() + FrameSlideResources.stickerTag.getWidth() / 2f;
        t = SystemClock.uptimeMillis();
        touch(stickers, MotionEvent.ACTION_DOWN, x, 24 * density + FrameSlideResources.stickerTextTag.getHeight() / 2f, t);
        touch(stickers, MotionEvent.ACTION_UP, x, 24 * density + FrameSlideResources.stickerTextTag.getHeight() / 2f, t + 50);
        EditorSetup.idle();
        assertEquals(sticker, fragment.currentSticker);
        // the window's frames have the track's scroll view take its scroll (frames are paused here)
        for (int i = 0; i < 60; i++) {
            fragment.timeline.slideScrollView.computeScroll();
            AppStart.idle(20);
        }
        assertEquals(sticker.getStartTime(), fragment.timeline.frameSlideView.getDataController().getPlayheadTime(), 40);
        assertEquals(sticker.getStartTime(), EditFragment.getPosition(), 40);
        assertEquals(EditFragment.getPosition(), PlayerLayoutControler.getInstance().getCurrentTime());
        assertTrue(fragment.subtitleView.getChildView(sticker.getIndex()).isShown());
    }

    /** The sticker page's grid, among the panel's pages, once it lists stickers. */
    private static GridView grid(Fragment parent) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            GridView grid = f.getView() == null ? null : f.getView().findViewById(R.id.gv);
            if (grid == null || grid.getCount() == 0) {
                grid = f.isAdded() ? grid(f) : null;
            }
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    /** FileDownloader's service runs in the app's process, which Robolectric leaves unstarted: each start it was asked for is run. */
    private void serveDownloads() {
        AppStart.runStartedDownloadService(fragment.getActivity().getApplication());
    }

    /** The first clip tapped, the bar swiped to its Animation, "Fade in" tapped, the tick: downloaded from the backend, its 0.5 s is on that clip's first 0.5 s in the export, and only there. */
    @Test
    public void clipAnimation() throws Exception {
        tapClip(0);
        tapBar("Animation");
        assertTrue(AppStart.idleUntil(() -> PanelHost.find(fragment.getView(), "Fade in") != null));
        ShadowStatFs.registerStats("/", 1000, 1000, 1000); // room for the file
        row(PanelHost.find(fragment.getView(), "Fade in")).performClick();
        MediaData clip = controller.getClipList().get(0);
        assertTrue(AppStart.idleUntil(() -> {
            serveDownloads();
            return clip.haveVideoAnim();
        }));
        assertEquals(500, clip.qhVideoAnimFilter.endTime - clip.qhVideoAnimFilter.beginTime);
        // the panel's tick closes it
        fragment.getView().findViewById(R.id.fl_music_container).findViewById(R.id.edit_ivConfirm).performClick();
        EditorSetup.idle();
        assertNull(fragment.getView().findViewById(R.id.fl_music_container).findViewById(R.id.edit_ivConfirm));
        // 0.5 s at 25 frames a second: frames 0 to 11
        List<String> frames = EditorSetup.export(fragment, 0);
        assertTrue(frames.get(11), frames.get(11).contains(" filter=movit.anim_fade_in:" + clip.qhVideoAnimFilter.filterPath + "{"));
        assertFalse(frames.get(12), frames.get(12).contains("anim_fade_in"));
    }

    /** The editor's bottom bar, swiped until the item shows, then tapped. */
    private void tapBar(String label) {
        PanelHost.tapItem(fragment.getView().findViewById(R.id.rvMainBar), label);
    }

    /** The list item (a child of a RecyclerView) that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The end card's mark after the timeline's last clip, tapped twice quickly, adds the 3 s tail clip, its picture and its text once, the text opening for typing; the name typed, a later tap adds nothing; the export ends with the card, the name over it. */
    @Test
    public void endCard() throws Exception {
        // as on a device, a file not yet written decodes to nothing
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        EditorSetup.layout(fragment);
        View mark = fragment.timeline.getView().findViewById(R.id.tail_add);
        NewFrameSlideView track = fragment.timeline.frameSlideView;
        assertTrue(mark.isShown() && mark.getX() > track.getDataController().getSegmentRect(1, track.slideTop).right);
        // two quick taps, the second before the card's picture has loaded
        mark.performClick();
        mark.performClick();
        Fragment[] panel = new Fragment[1];
        assertTrue(AppStart.idleUntil(() -> (panel[0] = child(SubtitleEditFragment.class)) != null));
        ((EditText) panel[0].getView().findViewById(R.id.etInput)).setText("Ann Lee");
        AppStart.idle(500);
        panel[0].getView().findViewById(R.id.tvConfirm).performClick();
        assertTrue(AppStart.idleUntil(() -> !panel[0].isAdded()));
        mark.performClick();
        EditorSetup.idle();
        List<MediaData> clips = controller.getClipList();
        assertEquals(3, clips.size());
        assertEquals(MediaStyle.tail, clips.get(2).mediaStyle);
        long total = editor_context.getInstance().getTotalDuration();
        assertEquals(8000, total);
        BaseSticker text = null;
        BaseSticker picture = null;
        for (BaseSticker sticker : StickerController.getInstance().getStickerMap().values()) {
            if (sticker instanceof SubtitleSticker && sticker.mediaStyle == MediaStyle.tail) {
                assertNull(text);
                text = sticker;
            } else if (sticker instanceof ChartletSticker && sticker.mediaStyle == MediaStyle.tail) {
                assertNull(picture);
                picture = sticker;
            }
        }
        assertNotNull(text);
        assertNotNull(picture);
        assertEquals("Ann Lee", text.getText());
        assertEquals(total - 3000, text.getStartTime());
        assertEquals(total, text.getEndTime());
        // after the two clips (5 s) the tail clip runs to the end, its one picture and the name's picture over it alone
        List<String> frames = EditorSetup.export(fragment, 0);
        // the export lasts as long as the editor's total, at 25 frames a second
        assertEquals(total / 40, frames.size());
        assertTrue(frames.get(125), frames.get(125).contains(clips.get(2).path + " src=0 "));
        String name = "/" + text.getIndex() + ".png src=";
        String card = "/" + picture.getIndex() + ".png src=";
        for (int f = 100; f < frames.size(); f++) {
            String frame = frames.get(f);
            assertTrue(frame, frame.contains(clips.get(f < 125 ? 1 : 2).path));
            assertEquals(frame, f >= 125 ? 2 : 0, frame.split("/sticker/").length - 1);
            assertEquals(frame, f >= 125, frame.contains(name) && frame.contains(card));
        }
        // the name's picture is drawn at a size, not 0%
        String shown = frames.get(150).substring(frames.get(150).indexOf(name));
        assertFalse(shown, shown.replaceFirst("\\|.*", "").contains(":0.0%x0.0%"));
    }

    /** A typed text, tapped in the preview, is read aloud by its pop's TTS into a file (the device's speech service), which joins the audio line at the text's start. */
    @Test
    public void textToSpeech() throws Exception {
        // the edit bar's Text, then the pop's Text, typed, ticked
        AppStart.idle(1000); // the bar takes one tap a second
        tapBar(fragment.getString(R.string.subtitle));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), fragment.getString(R.string.text));
        Fragment[] panel = new Fragment[1];
        assertTrue(AppStart.idleUntil(() -> (panel[0] = child(SubtitleEditFragment.class)) != null));
        ((EditText) panel[0].getView().findViewById(R.id.etInput)).setText("Hello");
        AppStart.idle(500);
        panel[0].getView().findViewById(R.id.tvConfirm).performClick();
        assertTrue(AppStart.idleUntil(() -> !panel[0].isAdded()));
        BaseSticker text = fragment.currentSticker;
        // taps on the text in the preview until its text pop shows (the first tap after the typing clears the selection)
        View shown = fragment.subtitleView.getChildView(text.getIndex());
        assertTrue(AppStart.idleUntil(() -> {
            if (EditPopManager.getInstance().peekTop() instanceof StickerTextEditPop) {
                return true;
            }
            long t = SystemClock.uptimeMillis();
            touch(fragment.subtitleView, MotionEvent.ACTION_DOWN, shown.getLeft() + shown.getWidth() / 2f, shown.getTop() + shown.getHeight() / 2f, t);
            touch(fragment.subtitleView, MotionEvent.ACTION_UP, shown.getLeft() + shown.getWidth() / 2f, shown.getTop() + shown.getHeight() / 2f, t);
            return false;
        }));
        // the speech service completes what it is asked to write
        Shadows.shadowOf(fragment.textToSpeech).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        PanelHost.tap(PanelHost.topPop(), fragment.getString(R.string.tts));
        List<BaseAudioBean> tts = new ArrayList<>();
        assertTrue(AppStart.idleUntil(() -> {
            tts.clear();
            for (BaseAudioBean audio : editor_context.getInstance().getAudioList()) {
                if (audio.isTTS() == 1) {
                    tts.add(audio);
                }
            }
            return !tts.isEmpty() && !fragment.customDialog.isShowing();
        }));
        assertEquals(1, tts.size());
        assertEquals(text.getStartTime(), tts.get(0).getStartTime());
        assertTrue(new File(tts.get(0).getFilePath()).isFile());
        assertEquals("Hello", tts.get(0).getTitle());
        // the engine plays it on an audio track of its own
        PlayList track = editor_context.getInstance().getVideoEditor().getJniStickerPlayList(tts.get(0).getId());
        assertEquals(tts.get(0).getFilePath(), track.getClip(Integer.parseInt(tts.get(0).getId())).getUri());
    }

    /** The editor's child panel of the given type once it has its view. */
    private <T extends Fragment> T child(Class<T> type) {
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** An overlay added by the bar's Overlay and the picker; at 1 s its pop's Keyframe, then the key-frame pop's add: the overlay holds a key frame 1 s in; dragged at 1.6 s, a second one there, and the pop's Previous and Next take the editor, the player and the overlay to each in turn. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void keyframe() throws Exception {
        PIPVideoSticker pip = addOverlay();
        assertFalse(pip.hasKeyFrame());
        EditorSetup.playHead(fragment, 1000);
        // the overlay's pop: Keyframe shows the key-frame pop; its add keys the overlay at the play head
        PanelHost.tap(PanelHost.topPop(), fragment.getString(R.string.keyframe));
        AppStart.idle(500);
        assertTrue(fragment.timeline.isKeyFrameMode());
        PanelHost.tap(PanelHost.topPop(), fragment.getString(R.string.add_frame));
        AppStart.idle(500);
        long key = EditFragment.getPosition() - pip.getStartTime();
        assertEquals(1000, key, 40);
        assertEquals(Arrays.asList(key), new ArrayList<>(pip.mapKeyFrameDatas.keySet()));
        // the engine moves the overlay by a transform keyed at that frame (25 a second)
        String rect = editor_context.getInstance().getVideoEditor().getStickerClip(pip.getId()).findFilter("movit.transform").get("transform_rect", null);
        assertTrue(rect, rect.startsWith("0=") && rect.contains(";" + key * 25 / 1000 + "="));
        // at 1.6 s the overlay dragged 60 px left on the video is keyed there too
        View box = fragment.subtitleView.getChildView(pip.getIndex()).getLineOutView();
        float[] first = shownOn(box);
        EditorSetup.playHead(fragment, 1600);
        dragOverlay(box, -60);
        assertTrue(AppStart.idleUntil(() -> pip.mapKeyFrameDatas.size() == 2));
        float[] second = shownOn(box);
        assertEquals(first[0] - 60f / fragment.subtitleView.getWidth(), second[0], 0.01);
        // a finger stops the track's settling scroll, which the paused frames leave running
        long t = SystemClock.uptimeMillis();
        touch(fragment.timeline.slideScrollView, MotionEvent.ACTION_DOWN, 10, 10, t);
        touch(fragment.timeline.slideScrollView, MotionEvent.ACTION_UP, 10, 10, t + 1000);
        EditorSetup.idle();
        for (int i = 0; i < 2; i++) {
            PanelHost.tap(PanelHost.topPop(), fragment.getString(i == 0 ? R.string.last : R.string.next));
            // the window's next frame has the track's scroll view take its scroll (frames are paused here)
            fragment.timeline.slideScrollView.computeScroll();
            EditorSetup.idle();
            // the track, the editor and the player at the key frame, the overlay shown where it holds it
            long at = pip.getStartTime() + (i == 0 ? pip.mapKeyFrameDatas.firstKey() : pip.mapKeyFrameDatas.lastKey());
            assertEquals(at, fragment.timeline.frameSlideView.getDataController().getPlayheadTime(), 40);
            assertEquals(at, EditFragment.getPosition(), 40);
            assertEquals(EditFragment.getPosition(), PlayerLayoutControler.getInstance().getCurrentTime());
            assertTrue(box.isShown());
            // to the pixel that the box's layout rounds to
            assertEquals((i == 0 ? first : second)[0], shownOn(box)[0], 1.5 / fragment.subtitleView.getWidth());
            assertEquals((i == 0 ? first : second)[1], shownOn(box)[1], 1.5 / fragment.subtitleView.getHeight());
        }
    }

    /** An overlay keyed at 1 s by the key-frame pop's Add frame and at 1.6 s by a drag; Previous, then Delete frame, takes off the first key; played on and paused, Add frame keys it at the track's time; the export moves it by these two keys, where it was dragged. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h640dp", shadows = com.media.editor.MainActivityJobsTest.NinePatchDecoder.class) // a taller screen, so the picture above the timeline takes the drag; the track's nine-patch frames
    public void keyframeDelete() throws Exception {
        PIPVideoSticker pip = addOverlay();
        EditorSetup.playHead(fragment, 1000);
        PanelHost.tap(PanelHost.topPop(), fragment.getString(R.string.keyframe));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), fragment.getString(R.string.add_frame));
        AppStart.idle(500);
        String centred = editor_context.getInstance().getVideoEditor().getStickerClip(pip.getId()).findFilter("movit.transform").get("transform_rect", null).split("[=;]")[1]; // where the first key holds it
        EditorSetup.playHead(fragment, 1600);
        dragOverlay(fragment.subtitleView.getChildView(pip.getIndex()).getLineOutView(), -60);
        long deleted = pip.mapKeyFrameDatas.firstKey();
        long kept = pip.mapKeyFrameDatas.lastKey();
        assertEquals(1600, kept, 40);
        // a finger stops the track's settling scroll, which the paused frames leave running
        long t = SystemClock.uptimeMillis();
        touch(fragment.timeline.slideScrollView, MotionEvent.ACTION_DOWN, 10, 10, t);
        touch(fragment.timeline.slideScrollView, MotionEvent.ACTION_UP, 10, 10, t + 1000);
        EditorSetup.idle();
        // Previous; the track's next frame marks the key there, and the pop's Delete frame takes it off
        PanelHost.tap(PanelHost.topPop(), fragment.getString(R.string.last));
        fragment.timeline.slideScrollView.computeScroll();
        EditorSetup.idle();
        drawStickers();
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), fragment.getString(R.string.delete_frame));
        EditorSetup.idle();
        assertEquals(Arrays.asList(kept), new ArrayList<>(pip.mapKeyFrameDatas.keySet()));
        // played on from there, then paused: the editor stands at the track's time, and Add frame keys the overlay there
        View play = fragment.getView().findViewById(R.id.iv_play_frame);
        play.performClick();
        assertTrue(AppStart.idleUntil(() -> fragment.timeline.frameSlideView.getDataController().getPlayheadTime() >= pip.getStartTime() + deleted + 200));
        play.performClick();
        EditorSetup.idle();
        drawStickers();
        AppStart.idle(500);
        assertEquals(fragment.timeline.frameSlideView.getDataController().getPlayheadTime(), EditFragment.getPosition());
        PanelHost.tap(PanelHost.topPop(), fragment.getString(R.string.add_frame));
        EditorSetup.idle();
        long added = EditFragment.getPosition() - pip.getStartTime();
        assertEquals(Arrays.asList(added, kept), new ArrayList<>(pip.mapKeyFrameDatas.keySet()));
        // the engine moves the overlay by these two keys (25 frames a second), not where the deleted key held it; the export (as a VIP: key frames are a VIP feature) draws it so
        String rect = editor_context.getInstance().getVideoEditor().getStickerClip(pip.getId()).findFilter("movit.transform").get("transform_rect", null);
        assertTrue(rect, rect.contains(";" + added * 25 / 1000 + "=") && rect.contains(";" + kept * 25 / 1000 + "="));
        assertFalse(rect, rect.contains(";" + deleted * 25 / 1000 + "=") || rect.contains(centred));
        GooglePlayManager.getInstance().setBuyerBySelfServer(true);
        String frame = EditorSetup.export(fragment, 0).get((int) ((pip.getStartTime() + deleted) * 25 / 1000));
        GooglePlayManager.getInstance().setBuyerBySelfServer(false);
        assertTrue(frame, frame.contains("transform_rect=" + rect + ","));
    }

    /** The window's frames for a second, drawing the panel (frames are paused here): its page turns and its scrolls run to their end. */
    private static void frames(View panel) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            panel.draw(canvas);
            AppStart.idle(20);
        }
    }

    /** The window's frame draws the sticker track (frames are paused here). */
    private void drawStickers() {
        View stickers = fragment.timeline.getStickerSlide();
        stickers.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Where the person sees the overlay's box on the video: its centre, as parts of the preview's width and height. */
    private float[] shownOn(View box) {
        int[] v = new int[2];
        int[] b = new int[2];
        fragment.subtitleView.getLocationOnScreen(v);
        box.getLocationOnScreen(b);
        return new float[]{(b[0] + box.getWidth() / 2f - v[0]) / fragment.subtitleView.getWidth(),
                (b[1] + box.getHeight() / 2f - v[1]) / fragment.subtitleView.getHeight()};
    }

    /** The person drags the overlay's box dx px sideways on the screen, slowly enough for a drag rather than a tap. */
    private void dragOverlay(View box, int dx) throws InterruptedException {
        View screen = fragment.getActivity().getWindow().getDecorView();
        int[] at = new int[2];
        box.getLocationOnScreen(at);
        float x = at[0] + box.getWidth() / 2f;
        float y = at[1] + box.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(screen, MotionEvent.ACTION_DOWN, x, y, t);
        long held = System.currentTimeMillis();
        for (int i = 1; i <= 4; i++) {
            touch(screen, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y, t + 50 * i);
        }
        assertTrue(AppStart.idleUntil(() -> System.currentTimeMillis() - held >= 200));
        touch(screen, MotionEvent.ACTION_UP, x + dx, y, t + 300);
        EditorSetup.idle();
    }

    /** A white-listed machine's draft add, two videos picked; through the packaging panel (Next without a marked clip, then with a blank title, is refused), the first clip marked, a title pasted with its line breaks (kept on one line) and two labels, the 480 row uploads the template. */
    @Test
    public void draftToTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.putPreference(app, "small_settings", "white_array",
                new JSONArray().put(DeviceInfo.getDeviceSignature(app)).toString());
        Activity main = EditorSetup.start();
        album(2, 3);
        main.findViewById(R.id.home_draft_add).performClick();
        EditorSetup.idle();
        pick((SelectFragment) ((MainActivity) main).getTopFragment());
        assertTrue(AppStart.idleUntil(() -> ((MainActivity) main).getTopFragment() instanceof EditFragment
                && ((MainActivity) main).getTopFragment().getView() != null));
        fragment = (EditFragment) ((MainActivity) main).getTopFragment();
        EditorSetup.layout(fragment);
        View next = fragment.getView().findViewById(R.id.abNext);
        // Next opens the packaging panel; Next again, with no clip marked, is refused and the title stays closed
        next.performClick();
        EditorSetup.idle();
        EditorSetup.layout(fragment);
        TextView title = fragment.getView().findViewById(R.id.title_input);
        next.performClick();
        EditorSetup.idle();
        assertEquals(fragment.getString(R.string.select_segment_replace), toast());
        assertFalse(title.isShown());
        // the first clip's picture marks it; Next opens the title, and a blank one is refused
        RecyclerView strip = fragment.getView().findViewById(R.id.rvBar);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.preImage).performClick();
        next.performClick();
        EditorSetup.idle();
        title.setText("   ");
        next.performClick();
        EditorSetup.idle();
        assertEquals(fragment.getString(R.string.title_toast), toast());
        assertTrue(title.isShown());
        // the text's menu: Select all, then Paste of a title copied with a blank line after it; it reads on one line
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("title", "Lighthouse at dusk\n\n"));
        title.onTextContextMenuItem(android.R.id.selectAll);
        title.onTextContextMenuItem(android.R.id.paste);
        assertEquals("Lighthouse at dusk", title.getText().toString());
        // and two labels; Next shows the quality rows, and the 480 row exports, once the editor's first half second of real time is over
        ViewGroup labels = fragment.getView().findViewById(R.id.label_flow);
        labels.getChildAt(1).performClick();
        labels.getChildAt(3).performClick();
        next.performClick();
        EditorSetup.idle();
        EditorSetup.layout(fragment);
        RecyclerView rows = fragment.getView().findViewById(R.id.quality_recycler);
        assertTrue(rows.isShown());
        assertTrue(AppStart.idleUntil(() -> System.currentTimeMillis() - fragment.createdTime >= 500));
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        // the backend keeps the template: its title, its labels, the 5 s video at the row's size, the first of its two clips to replace
        JSONObject[] saved = new JSONObject[1];
        assertTrue(AppStart.idleUntil(() -> (saved[0] = template("Lighthouse at dusk")) != null));
        assertEquals("New Trend,Idol", saved[0].getString("tag"));
        ProjectInfo row = QualitySelector.getInstance().buildQualityList(fragment.getContext(), false).get(3);
        String video = new String(Files.readAllBytes(uploaded(saved[0].getString("video")).toPath()), StandardCharsets.ISO_8859_1);
        assertEquals(125, video.split(" size=" + row.width + "x" + row.height + " ").length - 1);
        assertTrue(uploaded(saved[0].getString("thumb")).length() > 0);
        try (ZipFile zip = new ZipFile(uploaded(saved[0].getString("file")))) {
            JSONArray clips = new JSONObject(new String(zip.getInputStream(zip.getEntry("project.json")).readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("playlist");
            assertEquals(2, clips.length());
            assertEquals(3000, clips.getJSONObject(1).getLong("duration"));
            assertTrue(clips.getJSONObject(0).optBoolean("DraftTemplateReplace"));
            assertFalse(clips.getJSONObject(1).optBoolean("DraftTemplateReplace"));
        }
        WhiteListHelper.whiteListed = false;
    }

    /** The backend's record of the template of that title, or null while it has none. */
    private static JSONObject template(String title) {
        File[] saved = new File(BackendServer.dataDir(), "templates").listFiles();
        try {
            for (File record : saved == null ? new File[0] : saved) {
                JSONObject template = new JSONObject(new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8));
                if (title.equals(template.getString("title"))) {
                    return template;
                }
            }
        } catch (Exception e) {
            // a record still being written
        }
        return null;
    }

    /** The text of the last toast shown. */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString();
    }

    /** The backend's copy of an uploaded file. */
    private static File uploaded(String url) {
        return new File(BackendServer.dataDir(), "uploads/" + url.substring(url.lastIndexOf('/') + 1));
    }
}
