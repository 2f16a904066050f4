package com.media.editor.material.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.billing.GooglePlayManager;
import com.media.editor.MainActivity;
import com.media.editor.MainActivityJobsTest;
import com.media.editor.R;
import com.media.editor.colorpicker.ColorPickerDialogFragment;
import com.media.editor.effect.SelectFragment;
import com.media.editor.effect.StockAlbumFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.helper.FeatureFlags;
import com.media.editor.material.PanelHost;
import com.media.editor.material.audio.PipMaskFragment;
import com.media.editor.material.fragment.PipBlendFragment;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.RecyclerPop;
import com.media.editor.uiInterface.PIPEditor;
import com.media.editor.selectResoure.AlbumPickerTest;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.PrefHelper;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.KeyFrameData;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.media.editor.view.frameslide.FrameSlideTimeline;
import com.media.editor.widget.SeekBarLayoutView;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.vue.configs.QhLayerCombine;

import engine.standin.GlueEngine;
import engine.standin.Mp4Writer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bottom bar's Overlay opens the picker; the ticked video becomes a picture in picture, masked, keyed (Cutout) and blended by its own panels. */
@RunWith(RobolectricTestRunner.class)
// a phone's screen of 1080x1920, the size EditorSetup.layout gives the editor
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PipJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /**
     * Robolectric sets the clock back for each test but keeps the main thread's animation clock, which never goes back:
     * read once unlocked, it goes on from this test's time (else the editor's bar scrolls only once this test's clock
     * passes the end of the one before).
     */
    @Before
    public void animationClock() {
        android.view.animation.AnimationUtils.currentAnimationTimeMillis();
    }

    @Test
    @Config(shadows = MainActivityJobsTest.NinePatchDecoder.class) // the timeline decodes its nine-patches as the framework does
    public void overlayIsAddedMaskedKeyedAndBlendedInTheEngine() throws Exception {
        // the device decodes in software (the saved device flag): the overlay's pop offers Cutout
        PrefHelper.putValue(RuntimeEnvironment.getApplication(), FeatureFlags.supportPic, true);
        MainActivity activity = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        PIPVideoSticker pip = addOverlay(activity, editor);
        // the timeline's sticker track draws the overlay on the screen (its nine-patch frame)
        View stickers = editor.getFragment_FrameSlide().getStickerSlide();
        stickers.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // the person drags the overlay 60 px right and 40 px down on the screen
        View frame = editor.subtitleView.getChildView(pip.getIndex()).getLineOutView();
        View screen = activity.getWindow().getDecorView();
        View video = editor.getView().findViewById(R.id.surfaceview);
        float added = pip.getScalePIP(); // of the video's height
        drag(screen, frame, 60, 40);
        // it moved on the video as far as the finger, and did not turn
        assertEquals(0.5 + 60.0 / video.getWidth(), pip.getCentreX_Per(), 0.001);
        assertEquals(0.5 + 40.0 / video.getHeight(), pip.getCentreY_Per(), 0.001);
        assertEquals(0, pip.getRotateDeg(), 0);

        // the overlay's pop: Mask opens its panel; Radial, then the tick: the overlay's clip keeps a round mask
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.mask));
        assertTrue(AppStart.idleUntil(() -> panel(editor, PipMaskFragment.class) != null));
        AppStart.idle(1500); // the panel takes the options' taps once it has placed the mask (after a second)
        ViewGroup masks = panel(editor, PipMaskFragment.class).getView().findViewById(R.id.RlContainer);
        for (int i = 0; i < masks.getChildCount(); i++) {
            if (activity.getString(R.string.radial).contentEquals(((android.widget.TextView) masks.getChildAt(i).findViewById(R.id.name)).getText())) {
                masks.getChildAt(i).performClick();
            }
        }
        AppStart.idle(500);
        panel(editor, PipMaskFragment.class).getView().findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        Filter mask = editor_context.getInstance().getVideoEditor().getStickerClip(pip.getId()).findFilter(PIPEditor.MASK_FILTER_NAME);
        assertEquals("" + PIPEditor.MaskStyle.radial.value, mask.get("type", null));

        // the overlay's place, size (in pixels) and rotation as the person left them
        float[] placed = {pip.getCentreX_Per(), pip.getCentreY_Per(), pip.getWidth(), pip.getHeight(), pip.getRotateDeg()};

        // the overlay's pop: Cutout opens the colour picker on the overlay's frame; the cursor is dragged, then the tick
        RecyclerView pop = PanelHost.topPop();
        pop.scrollBy(pop.getWidth(), 0); // Cutout is at the list's end
        AppStart.idle(100);
        PanelHost.tap(pop, activity.getString(R.string.cutout));
        assertTrue(AppStart.idleUntil(() -> panel(editor, ColorPickerDialogFragment.class) != null));
        View page = panel(editor, ColorPickerDialogFragment.class).getView();
        View cursor = page.findViewById(R.id.colorPickerCursorView);
        // the editor laid out as on the phone's screen, the picker places the cursor on the overlay's frame
        assertTrue(AppStart.idleUntil(() -> {
            EditorSetup.layout(editor);
            return cursor.getWidth() > 0 && ((TextView) page.findViewById(R.id.tv_color_picker_color)).length() > 0;
        }));
        float x = cursor.getWidth() / 2f;
        float y = cursor.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        cursor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // the finger moves 10 px right and down each step; the cursor follows it once laid out
            cursor.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * i, MotionEvent.ACTION_MOVE, x + 10, y + 10, 0));
            int left = 10 * i;
            assertTrue(AppStart.idleUntil(() -> {
                EditorSetup.layout(editor);
                return cursor.getLeft() == left;
            }));
        }
        cursor.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.idle(500);
        String shown = ((TextView) page.findViewById(R.id.tv_color_picker_color)).getText().toString();
        assertEquals(50, cursor.getLeft()); // five steps of 10 px
        page.findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        Filter key = editor_context.getInstance().getVideoEditor().getStickerClip(pip.getId()).findFilter("movit.green_replacing");
        // the overlay's key in the engine is the colour the picker showed under the cursor
        String[] rgb = shown.replaceAll("[^0-9 ]", "").trim().split(" +");
        assertEquals(Integer.parseInt(rgb[0]) / 255.0, Double.parseDouble(key.get("targetColorRed", null)), 0.001);
        assertEquals(Integer.parseInt(rgb[1]) / 255.0, Double.parseDouble(key.get("targetColorGreen", null)), 0.001);
        assertEquals(Integer.parseInt(rgb[2]) / 255.0, Double.parseDouble(key.get("targetColorBlue", null)), 0.001);
        // the preview unfolds after the tick and nudges the overlay one pixel right: it keeps its place, size and rotation
        EditorSetup.idle();
        assertEquals(placed[0] + 1f / editor.subtitleView.getWidth(), pip.getCentreX_Per(), 0.001);
        assertEquals(placed[1], pip.getCentreY_Per(), 0.01);
        assertEquals(placed[2], pip.getWidth(), 0);
        assertEquals(placed[3], pip.getHeight(), 0);
        assertEquals(placed[4], pip.getRotateDeg(), 0);
        float[] shownAfter = {pip.getCentreX_Per(), pip.getCentreY_Per(), pip.getScalePIP()};

        // the overlay's pop: Blend opens its panel; Multiply, then opacity 40
        PanelHost.topPop().scrollBy(-pop.getWidth(), 0);
        AppStart.idle(100);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.mix));
        assertTrue(AppStart.idleUntil(() -> blend(editor) != null));
        RecyclerView modes = blend(editor).getView().findViewById(R.id.rvBar);
        PanelHost.tap(modes, activity.getString(R.string.mix_duobei));
        ((SeekBarLayoutView) blend(editor).getView().findViewById(R.id.seekBar)).getSeekBar().setProgress(40);
        AppStart.idle(500);

        PlayList track = editor_context.getInstance().getVideoEditor().getJniStickerPlayList(pip.getId());
        // the engine's track of the overlay, among those its runner plays
        GlueEngine.PlayList kept = null;
        for (GlueEngine.PlayList played : GlueEngine.runnerOf(track.getId()).playlists) {
            kept = played.id.equals(track.getId()) ? played : kept;
        }
        assertEquals(QhLayerCombine.MULTIPLY.ordinal(), kept.blendType);
        assertEquals("40", kept.blendBg);
        // the panel's key-frame button, then its add: a key frame at the overlay's start, opacity 40 to its last frame (74, of 3 s)
        blend(editor).getView().findViewById(R.id.add_btn).performClick();
        assertTrue(AppStart.idleUntil(() -> blend(editor).getChildFragmentManager().findFragmentByTag("KeyframeSetFragment") != null
                && blend(editor).getChildFragmentManager().findFragmentByTag("KeyframeSetFragment").getView() != null));
        View keyPanel = blend(editor).getChildFragmentManager().findFragmentByTag("KeyframeSetFragment").getView();
        // a finger on its add, then on its tick
        EditorSetup.layout(editor);
        tap(screen, keyPanel.findViewById(R.id.btn_add));
        tap(screen, keyPanel.findViewById(R.id.topBarConfirm));
        AppStart.idle(500);
        // the panel's tick keeps them
        blend(editor).getView().findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        assertEquals(QhLayerCombine.MULTIPLY.ordinal(), kept.blendType);
        assertEquals("0=40.0;0=40.0;74=40.0", kept.blendBg);

        // a tap on the overlay shows its pop again; its Keyframe, then the key-frame pop's add: the key frame holds the overlay as it is shown
        popWith(activity.getString(R.string.keyframe), frame, screen);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.keyframe));
        assertTrue(AppStart.idleUntil(() -> PanelHost.find(PanelHost.topPop(), activity.getString(R.string.add_frame)) != null));
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.add_frame));
        assertTrue(AppStart.idleUntil(() -> pip.mapKeyFrameDatas.size() == 1));
        KeyFrameData keyed = pip.mapKeyFrameDatas.firstEntry().getValue();
        assertEquals(shownAfter[0], keyed.centreX_Per, 0.001);
        assertEquals(shownAfter[1], keyed.centreY_Per, 0.001);
        assertEquals(shownAfter[2], keyed.scalePIP, 0.001);
        assertEquals(placed[4], keyed.rotateDeg, 0);
        // where the person sees it on the video, at the size it was added: a drag does not resize it
        float[] first = shownOn(video, frame);
        assertEquals(added, keyed.scalePIP, 0.001);

        // one second in, the overlay is shown where the key frame holds it; dragged there 60 px left and 40 px up, it is keyed there too
        EditorSetup.playHead(editor, 1000);
        float[] later = shownOn(video, frame);
        assertEquals(first[0], later[0], 0.002);
        assertEquals(first[1], later[1], 0.002);
        drag(screen, frame, -60, -40);
        assertTrue(AppStart.idleUntil(() -> pip.mapKeyFrameDatas.size() == 2));
        float[] second = {first[0] - 60f / video.getWidth(), first[1] - 40f / video.getHeight()};
        // the engine's overlay: the first key frame at frame 0, the second at its frame (25 a second), held to the end
        String rect = rect(pip);
        List<float[]> keys = keys(rect);
        assertEquals(rect, 4, keys.size());
        assertKey(rect, new float[]{0, first[0], first[1], added}, keys.get(1));
        assertKey(rect, new float[]{pip.mapKeyFrameDatas.lastKey() / 40, second[0], second[1], added}, keys.get(2));
        assertKey(rect, new float[]{keys.get(3)[0], second[0], second[1], added}, keys.get(3));

        // the overlay's left edge dragged 40 px right on the sticker track: it starts later, and its key frames move back with
        // it; the blend's key frame at its old start is cut off, so the engine blends at the panel's opacity
        View panel = editor.getView().findViewById(R.id.slidepanel);
        long t = SystemClock.uptimeMillis();
        // first a finger stops the timeline's settling scroll (Robolectric draws no frames, which would end it)
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        EditorSetup.idle();
        FrameSlideTimeline line = editor.getFragment_FrameSlide().getFrameSlide().getDataController();
        // the handle left of the overlay's start, in the row under its track (55 dp high while an overlay is selected),
        // below the ruler
        float hx = line.toScreenX(0) - FrameSlideResources.iconWidth / 2f - panel.getScrollX();
        float hy = editor.getView().findViewById(R.id.slide_area).getTop() + 60 * activity.getResources().getDisplayMetrics().density;
        long keyedAt = pip.mapKeyFrameDatas.lastKey();
        t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, hx, hy, 0));
        for (int i = 1; i <= 4; i++) {
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, hx + 10 * i, hy, 0));
        }
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, hx + 40, hy, 0));
        EditorSetup.idle();
        long cut = line.pixelsToTime(40);
        assertEquals(cut, pip.getStartTime());
        assertEquals(Arrays.asList(keyedAt - cut), new ArrayList<>(pip.mapKeyFrameDatas.keySet()));
        rect = rect(pip);
        keys = keys(rect);
        assertEquals(rect, 3, keys.size());
        assertKey(rect, new float[]{0, second[0], second[1], added}, keys.get(0));
        assertKey(rect, new float[]{(keyedAt - cut) / 40, second[0], second[1], added}, keys.get(1));
        assertKey(rect, new float[]{(pip.getDuration() - 40) / 40, second[0], second[1], added}, keys.get(2));
        assertTrue(pip.blendIntensityKeyFrame.mapKeyFrameDatas.isEmpty());
        assertEquals("40", kept.blendBg);

        // the key-frame pop's back arrow, then the overlay's pop: Duplicate copies the overlay; the clips stay as they were
        List<MediaData> clips = new ArrayList<>(editor_context.getInstance().getClipList());
        PanelHost.back();
        popWith(activity.getString(R.string.keyframe), frame, screen);
        PanelHost.tapItem(PanelHost.topPop(), activity.getString(R.string.duplicate));
        assertTrue(AppStart.idleUntil(() -> editor_context.getInstance().getPipStickers().size() == 2));
        assertEquals(clips, editor_context.getInstance().getClipList());

        // the pop's back arrow, then Next and the first quality row (as a VIP: key frames and masks are VIP features):
        // the export's frames hold the overlay from its dragged start where, and as large as, the person saw it, with its moved key frame
        PanelHost.back();
        GooglePlayManager.getInstance().setBuyerBySelfServer(true);
        List<String> frames = EditorSetup.export(editor, 0);
        GooglePlayManager.getInstance().setBuyerBySelfServer(false);
        String overlay = " | track=" + track.getId() + " clip=";
        assertFalse(frames.get(0), frames.get(0).contains(overlay)); // the overlay starts where its edge was dragged
        for (int f : new int[]{24, 48}) {
            String drawn = frames.get(f).substring(frames.get(f).indexOf(overlay) + 1);
            drawn = drawn.substring(0, drawn.indexOf(" | "));
            assertTrue(drawn, drawn.contains("pip0.mp4 src=") && drawn.contains("transform_rect=" + rect + ","));
        }
    }

    @Test
    @Config(shadows = MainActivityJobsTest.NinePatchDecoder.class) // the timeline decodes its nine-patches as the framework does
    public void blendKeyFrameStripSpansTheOverlayAndShowsTheAddedKeyFrame() throws Exception {
        MainActivity activity = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        // the play head one second in: the overlay is added there, and the player stands on its start
        EditorSetup.playHead(editor, 1000);
        PIPVideoSticker pip = addOverlay(activity, editor);
        assertEquals(1000, pip.getStartTime(), 40);
        assertEquals(pip.getStartTime(), PlayerLayoutControler.getInstance().getCurrentTime());
        View screen = activity.getWindow().getDecorView();
        // the overlay's pop: Blend, then the panel's key-frame button
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.mix));
        assertTrue(AppStart.idleUntil(() -> blend(editor) != null));
        blend(editor).getView().findViewById(R.id.add_btn).performClick();
        assertTrue(AppStart.idleUntil(() -> blend(editor).getChildFragmentManager().findFragmentByTag("KeyframeSetFragment") != null
                && blend(editor).getChildFragmentManager().findFragmentByTag("KeyframeSetFragment").getView() != null));
        View keyPanel = blend(editor).getChildFragmentManager().findFragmentByTag("KeyframeSetFragment").getView();
        EditorSetup.layout(editor);
        AppStart.idle(500); // the strip goes to the player's time 200 ms after its layout
        // the strip holds the overlay's length in its own scale, and a screen's width besides
        View strip = keyPanel.findViewById(R.id.slideview);
        FrameSlideTimeline line = ((com.media.editor.view.frameslide.KeyFramesVideoSlideView) strip).getDataController();
        assertEquals(line.durationToPixels(pip.getDuration()) + keyPanel.findViewById(R.id.slidepanel).getWidth(), strip.getWidth());
        // the strip stands at the overlay's start, where the player stays
        assertEquals(0, line.getPlayheadTime());
        assertEquals(pip.getStartTime(), PlayerLayoutControler.getInstance().getCurrentTime());
        // a finger on add: a key frame at the overlay's start, which the screen's drawing shows under the strip's middle (add turns to delete)
        tap(screen, keyPanel.findViewById(R.id.btn_add));
        assertEquals(Arrays.asList(0L), new ArrayList<>(pip.blendIntensityKeyFrame.mapKeyFrameDatas.keySet()));
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, keyPanel.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, keyPanel.findViewById(R.id.btn_add).getVisibility());
        // from here the window draws the frames it lays out, as a device's does (the strip marks its key frames as it draws)
        drawFrames(screen);
        // the strip dragged by a finger to 600 ms, then to 1200 ms, and a key frame added at each: Previous is enabled
        // (a key lies before), Next is not (none after)
        View scroll = keyPanel.findViewById(R.id.slidepanel);
        View previous = keyPanel.findViewById(R.id.btn_pre);
        View next = keyPanel.findViewById(R.id.btn_next);
        for (long at : new long[]{600, 1200}) {
            EditorSetup.scrollByFinger(scroll, (int) line.durationToPixels(at));
            assertEquals(at, line.getPlayheadTime());
            assertTrue("Previous at " + at, previous.isEnabled());
            assertFalse("Next at " + at, next.isEnabled());
            tap(screen, keyPanel.findViewById(R.id.btn_add));
        }
        assertEquals(Arrays.asList(0L, 600L, 1200L), new ArrayList<>(pip.blendIntensityKeyFrame.mapKeyFrameDatas.keySet()));
        // Previous twice, then Next twice: each takes the strip to its key; on the first key only Next is enabled, on the
        // middle one both, on the last one only Previous
        long[] keys = {600, 0, 600, 1200};
        for (int i = 0; i < keys.length; i++) {
            tap(screen, i < 2 ? previous : next);
            EditorSetup.idle();
            assertEquals(keys[i], line.getPlayheadTime());
            assertEquals("Previous at " + keys[i], keys[i] > 0, previous.isEnabled());
            assertEquals("Next at " + keys[i], keys[i] < 1200, next.isEnabled());
        }
        // two fingers spread the strip apart, then pinch it: it stays on its key, and the player where it was
        long player = PlayerLayoutControler.getInstance().getCurrentTime();
        for (int[] fingers : new int[][]{{100, 130}, {130, 100}}) {
            pinch(screen, scroll, fingers[0], fingers[1]);
            assertEquals(1200, line.getPlayheadTime());
            assertEquals(player, PlayerLayoutControler.getInstance().getCurrentTime());
        }
        // at this scale the key at 600 ms falls between two pixels: Previous takes the strip to it, and Next on to 1200
        assertEquals(597, line.pixelsToTime((int) line.durationToPixels(600)));
        tap(screen, previous);
        EditorSetup.idle();
        assertEquals(600, line.getPlayheadTime());
        tap(screen, next);
        EditorSetup.idle();
        assertEquals(1200, line.getPlayheadTime());
    }

    /** The window draws each frame that it lays out (Robolectric lays them out but draws none). */
    private static void drawFrames(View screen) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        screen.getViewTreeObserver().addOnPreDrawListener(() -> {
            screen.draw(canvas);
            return true;
        });
    }

    /** On a phone, the Mask panel lies under the picture: a finger on the overlay's part in the picture's top band drags its round mask. */
    @Test
    @Config(shadows = MainActivityJobsTest.NinePatchDecoder.class) // the timeline decodes its nine-patches as the framework does
    public void radialMaskMovesUnderAFingerOnThePictureAndTheOverlayStays() throws Exception {
        MainActivity activity = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        PIPVideoSticker pip = addOverlay(activity, editor);
        View frame = editor.subtitleView.getChildView(pip.getIndex()).getLineOutView();
        View screen = activity.getWindow().getDecorView();
        drag(screen, frame, 0, -160); // the overlay up to the picture's top band
        radialMask(activity, editor);
        EditorSetup.layout(editor);
        Filter mask = editor_context.getInstance().getVideoEditor().getStickerClip(pip.getId()).findFilter(PIPEditor.MASK_FILTER_NAME);
        float[] was = {Float.parseFloat(mask.get("anchorx", null)), Float.parseFloat(mask.get("anchory", null)), pip.getCentreX_Per(), pip.getCentreY_Per()};
        // a finger 30 px below the overlay's top, a quarter in (where the panel's options lay when it was at the screen's top),
        // drags 20 px right and 10 px down: the mask follows it on the overlay, the overlay stays
        int[] at = new int[2];
        frame.getLocationOnScreen(at);
        drag(screen, at[0] + frame.getWidth() / 4f, at[1] + 30, 20, 10);
        View picture = editor.subtitleView.getChildView(pip.getIndex()).getRlViewOriginal();
        assertEquals(was[0] + 20f / picture.getWidth(), Float.parseFloat(mask.get("anchorx", null)), 0.002);
        assertEquals(was[1] + 10f / picture.getHeight(), Float.parseFloat(mask.get("anchory", null)), 0.002);
        assertEquals(was[2], pip.getCentreX_Per(), 0);
        assertEquals(was[3], pip.getCentreY_Per(), 0);
        // the tick: the engine keeps the moved round mask
        panel(editor, PipMaskFragment.class).getView().findViewById(R.id.edit_ivConfirm).performClick();
        assertTrue(AppStart.idleUntil(() -> panel(editor, PipMaskFragment.class) == null)); // the panel is gone
        assertEquals("" + PIPEditor.MaskStyle.radial.value, mask.get("type", null));
        assertEquals(was[0] + 20f / picture.getWidth(), Float.parseFloat(mask.get("anchorx", null)), 0.002);
    }

    @Test
    @Config(shadows = MainActivityJobsTest.NinePatchDecoder.class) // the timeline decodes its nine-patches as the framework does
    public void overlayPinchedApartGrowsAboutItsCentreAndStaysWhereADragLeavesIt() throws Exception {
        MainActivity activity = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        PIPVideoSticker pip = addOverlay(activity, editor);
        View frame = editor.subtitleView.getChildView(pip.getIndex()).getLineOutView();
        View screen = activity.getWindow().getDecorView();
        View video = editor.getView().findViewById(R.id.surfaceview);
        float[] before = shownOn(video, frame);
        int[] top = new int[2];
        editor.subtitleView.getLocationOnScreen(top);
        float[] added = keys(rect(pip)).get(0);
        // two fingers on the overlay, 30 px either side of its centre, moved apart to 70 px: it grows on its place
        pinch(screen, frame, 30, 70);
        float[] grown = keys(rect(pip)).get(0);
        assertTrue(rect(pip), grown[3] > added[3] * 1.2f);
        // the fingers lifted, the engine draws it as high as the picture the person sees in the box
        View picture = editor.subtitleView.getChildView(pip.getIndex()).getIv();
        assertEquals(rect(pip), (float) picture.getHeight() / video.getHeight(), grown[3], 0.002);
        assertEquals(added[1], grown[1], 0.002);
        assertEquals(added[2], grown[2], 0.002);
        assertEquals(before[0], shownOn(video, frame)[0], 0.002);
        assertEquals(before[1], shownOn(video, frame)[1], 0.002);
        // dragged 90 px left and 2 px down, its centre 2 px below the picture's centre line (within the snap's 1 dp): the box snaps
        // to the line, and once the finger lifts the sticker and the engine hold it there
        drag(screen, frame, -90, 2);
        float[] snapped = shownOn(video, frame);
        assertEquals(editor.subtitleView.getHeight() / 2 / (float) video.getHeight(), snapped[1], 0.001);
        assertEquals(snapped[1], pip.getCentreY_Per(), 0.001);
        assertEquals(rect(pip), snapped[1], keys(rect(pip)).get(0)[2], 0.001);
        // dragged up until its centre is 2 px below the picture's centre line's height on the screen (the picture's top is lower):
        // near, not on, the line, it is shown where the sticker and the engine hold it
        drag(screen, frame, 0, -top[1]);
        float[] shown = shownOn(video, frame);
        assertEquals(before[0] - 90f / video.getWidth(), shown[0], 0.002);
        assertEquals(before[1] - (top[1] - 2f) / video.getHeight(), shown[1], 0.002);
        assertEquals(shown[0], pip.getCentreX_Per(), 0.002);
        assertEquals(shown[1], pip.getCentreY_Per(), 0.002);
        String rect = rect(pip);
        assertEquals(rect, shown[0], keys(rect).get(0)[1], 0.002);
        assertEquals(rect, shown[1], keys(rect).get(0)[2], 0.002);
        assertTrue(rect, keys(rect).get(0)[3] >= grown[3]);
        // the export's frames draw it there, at the size it grew to
        List<String> frames = EditorSetup.export(editor, 0);
        assertTrue(frames.get(24), frames.get(24).contains("transform_rect=" + rect + ","));
    }

    @Test
    @Config(shadows = MainActivityJobsTest.NinePatchDecoder.class) // the timeline decodes its nine-patches as the framework does
    public void overlayTurnsByItsHandleAndMovesFromThePicturesTopBand() throws Exception {
        MainActivity activity = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        PIPVideoSticker pip = addOverlay(activity, editor);
        View frame = editor.subtitleView.getChildView(pip.getIndex()).getLineOutView();
        View screen = activity.getWindow().getDecorView();
        View video = editor.getView().findViewById(R.id.surfaceview);
        // dragged up until its centre is 40 px below the picture's top, then dragged from there 100 px down: it follows the finger
        int[] top = new int[2];
        editor.subtitleView.getLocationOnScreen(top);
        int[] at = new int[2];
        frame.getLocationOnScreen(at);
        drag(screen, frame, 0, top[1] + 40 - (at[1] + frame.getHeight() / 2));
        assertEquals(40f / video.getHeight(), pip.getCentreY_Per(), 0.002);
        drag(screen, frame, 0, 100);
        assertEquals(140f / video.getHeight(), pip.getCentreY_Per(), 0.002);
        // moved, it is shown whole: the engine's clip box is the picture the person sees, cut on no side
        Filter transform = editor_context.getInstance().getVideoEditor().getStickerClip(pip.getId()).findFilter("movit.transform");
        View picture = editor.subtitleView.getChildView(pip.getIndex()).getIv();
        String clipWidth = transform.get("transform_clip_width", null);
        String clipHeight = transform.get("transform_clip_height", null);
        assertEquals(picture.getWidth() / (float) editor.subtitleView.getWidth(), Float.parseFloat(clipWidth), 0.002);
        assertEquals(picture.getHeight() / (float) editor.subtitleView.getHeight(), Float.parseFloat(clipHeight), 0.002);
        for (String side : new String[]{"left", "top", "right", "bottom"}) {
            assertEquals(side, 0, Float.parseFloat(transform.get("transform_clip_" + side, null)), 0);
        }

        // its rotate handle dragged a quarter turn clockwise round its centre: the overlay turns where it is
        String rect = rect(pip);
        frame.getLocationOnScreen(at);
        float cx = at[0] + frame.getWidth() / 2f;
        float cy = at[1] + frame.getHeight() / 2f;
        View handle = editor.subtitleView.getChildView(pip.getIndex()).findViewById(R.id.ivRotate);
        handle.getLocationOnScreen(at);
        float hx = at[0] + handle.getWidth() / 2f - cx;
        float hy = at[1] + handle.getHeight() / 2f - cy;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + hx, cy + hy, 0));
        long held = System.currentTimeMillis(); // the preview has taken the finger's time
        for (int i = 0; i <= 9; i++) {
            double a = Math.toRadians(10 * i);
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 + 20 * i, MotionEvent.ACTION_MOVE,
                    cx + (float) (hx * Math.cos(a) - hy * Math.sin(a)), cy + (float) (hx * Math.sin(a) + hy * Math.cos(a)), 0));
        }
        assertTrue(AppStart.idleUntil(() -> System.currentTimeMillis() - held >= 200));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, cx - hy, cy + hx, 0));
        EditorSetup.idle();
        assertEquals(90, pip.getRotateDeg(), 0.5);
        String turned = editor_context.getInstance().getVideoEditor().getStickerClip(pip.getId()).findFilter("movit.transform").get("rotate_degree", null);
        assertEquals(90, Double.parseDouble(turned) % 360, 0.5);
        assertEquals(rect, rect(pip));
        // the export's frames draw it turned there
        List<String> frames = EditorSetup.export(editor, 0);
        assertTrue(frames.get(24), frames.get(24).contains("pip0.mp4 src=24 speed=1.0 filter=movit.mirror{direction=0} filter=movit.transform{rotate_degree=" + turned + ", transform_rect=" + rect + ","));
        assertTrue(frames.get(24), frames.get(24).contains("transform_clip_width=" + clipWidth + ", transform_clip_height=" + clipHeight + ","));
    }

    @Test
    @Config(shadows = MainActivityJobsTest.NinePatchDecoder.class) // the timeline decodes its nine-patches as the framework does
    public void overlaySplitFromItsPopKeepsBothHalves() throws Exception {
        MainActivity activity = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        PIPVideoSticker pip = addOverlay(activity, editor);
        View frame = editor.subtitleView.getChildView(pip.getIndex()).getLineOutView();
        // the play head one second in, then the overlay's pop: Split
        EditorSetup.playHead(editor, 1000);
        popWith(activity.getString(R.string.split), frame, activity.getWindow().getDecorView());
        PanelHost.tapItem(PanelHost.topPop(), activity.getString(R.string.split));
        EditorSetup.idle();
        // the overlay ends at the cut, its copy goes on from there
        List<PIPVideoSticker> pips = editor_context.getInstance().getPipStickers();
        assertEquals(2, pips.size());
        assertTrue(pips.contains(pip));
        long cut = pip.getEndTime();
        assertTrue(cut > 900 && cut < 1100);
        // the export's frames draw the overlay before the cut and after it
        List<String> frames = EditorSetup.export(editor, 0);
        assertTrue(frames.get(12), frames.get(12).contains("pip0.mp4 src=12 "));
        assertTrue(frames.get(37), frames.get(37).contains("pip0.mp4 src=37 "));
    }

    /** On a phone, the overlay is dragged on the picture with its Blend panel open: it moves there. */
    @Test
    @Config(shadows = MainActivityJobsTest.NinePatchDecoder.class) // the timeline decodes its nine-patches as the framework does
    public void overlayIsDraggedWithTheBlendPanelOpen() throws Exception {
        MainActivity activity = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        PIPVideoSticker pip = addOverlay(activity, editor);
        PanelHost.tapItem(PanelHost.topPop(), activity.getString(R.string.mix));
        assertTrue(AppStart.idleUntil(() -> blend(editor) != null));
        EditorSetup.layout(editor);
        View frame = editor.subtitleView.getChildView(pip.getIndex()).getLineOutView();
        float x = pip.getCentreX_Per(), y = pip.getCentreY_Per();
        drag(activity.getWindow().getDecorView(), frame, 60, 40);
        assertTrue(blend(editor).isVisible());
        assertTrue(x + " " + y + " " + pip.getCentreX_Per() + " " + pip.getCentreY_Per(), pip.getCentreX_Per() > x && pip.getCentreY_Per() > y);
    }

    @Test
    @Config(shadows = MainActivityJobsTest.NinePatchDecoder.class) // the timeline decodes its nine-patches as the framework does
    public void cutoutOverAPictureClipAsksTheWindowToLayOutThePicker() throws Exception {
        PrefHelper.putValue(RuntimeEnvironment.getApplication(), FeatureFlags.supportPic, true);
        MainActivity activity = (MainActivity) EditorSetup.start();
        // the person picks a picture in the album and goes on: the editor opens on it
        android.graphics.Bitmap green = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
        green.eraseColor(android.graphics.Color.GREEN);
        File file = tmp.newFile("green.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            green.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.media.editor.scan.MediaBean picture = new com.media.editor.scan.MediaBean();
        picture.type = com.media.editor.scan.MediaBean.TYPE_IMAGE;
        picture.path = file.getAbsolutePath();
        new SelectFragment().processSelectedMedia(new ArrayList<>(Arrays.asList(picture)), activity, null, false, null);
        EditorSetup.idle();
        EditFragment editor = EditFragment.getInstance();
        EditorSetup.layout(editor);
        addOverlay(activity, editor);
        // the overlay's pop: Cutout opens the colour picker over the picture
        RecyclerView pop = PanelHost.topPop();
        pop.scrollBy(pop.getWidth(), 0);
        AppStart.idle(100);
        PanelHost.tap(pop, activity.getString(R.string.cutout));
        // the looper runs as the device's would, with no layout pass given by the test
        long end = System.currentTimeMillis() + 60000;
        while (panel(editor, ColorPickerDialogFragment.class) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(panel(editor, ColorPickerDialogFragment.class) != null);
        // a layout pass that the picker and the folded preview wait for was asked of the window, so its next frame lays them out
        View decor = activity.getWindow().getDecorView();
        assertTrue(!decor.isLayoutRequested() || decor.getParent().isLayoutRequested());
    }

    /** The person adds an overlay from the bottom bar's Overlay: the first of two album videos, ticked (160x120, 2 s). */
    private PIPVideoSticker addOverlay(MainActivity activity, EditFragment editor) throws Exception {
        AlbumPickerTest.Media.rows.clear();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 2; i++) {
            String clip = EditorSetup.video(tmp.getRoot(), "pip" + i + ".mp4", 2 + i);
            int width = 320;
            if (i == 0) {
                width = 160;
                // a small overlay: the colour picker shows it unscaled (Robolectric's bitmaps lose the pixels of a scaled copy)
                List<byte[]> frames = new ArrayList<>();
                for (int f = 0; f < 50; f++) {
                    frames.add(new byte[]{(byte) f});
                }
                long[] durations = new long[frames.size()];
                Arrays.fill(durations, 40000L);
                new Mp4Writer().track("vide", width, width * 3 / 4, frames, durations).write(clip);
            }
            AlbumPickerTest.Media.rows.add(new Object[]{i + 1, clip, "video/mp4",
                    new File(clip).length(), now - i, 2000L + 1000 * i, width, width * 3 / 4, 3, "20", "Trips"});
        }
        Robolectric.setupContentProvider(AlbumPickerTest.Media.class, android.provider.MediaStore.AUTHORITY);
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.pip));
        AppStart.idle(1000);
        SelectFragment picker = (SelectFragment) activity.getTopFragment();
        ViewGroup[] grid = new ViewGroup[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment tab : picker.getChildFragmentManager().getFragments()) {
                if (tab instanceof StockAlbumFragment && tab.getView() != null) { // the album's videos
                    grid[0] = tab.getView().findViewById(R.id.recyclerView);
                }
            }
            return grid[0] != null && grid[0].getChildCount() == 3; // and the footer
        }));
        // the person ticks the first video and goes on
        grid[0].getChildAt(0).performClick();
        picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();
        assertTrue(AppStart.idleUntil(() -> editor_context.getInstance().getPipStickers().size() == 1));
        PIPVideoSticker pip = editor_context.getInstance().getPipStickers().get(0);
        assertEquals(AlbumPickerTest.Media.rows.get(0)[1], pip.getPath());
        EditorSetup.layout(editor);
        return pip;
    }

    /** The person drags the overlay on the screen by (dx, dy) px. */
    private static void drag(View screen, View frame, int dx, int dy) throws InterruptedException {
        int[] at = new int[2];
        frame.getLocationOnScreen(at);
        drag(screen, at[0] + frame.getWidth() / 2f, at[1] + frame.getHeight() / 2f, dx, dy);
    }

    /** The person drags a finger from (fx, fy) on the screen by (dx, dy) px. */
    private static void drag(View screen, float fx, float fy, int dx, int dy) throws InterruptedException {
        long touched = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(touched, touched, MotionEvent.ACTION_DOWN, fx, fy, 0));
        long held = System.currentTimeMillis(); // the preview has taken the finger's time
        for (int i = 1; i <= 4; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(touched, touched + 50 * i, MotionEvent.ACTION_MOVE, fx + dx * i / 4f, fy + dy * i / 4f, 0));
        }
        // a drag, not a tap: the preview takes a finger lifted within 200 ms of its down for a tap
        assertTrue(AppStart.idleUntil(() -> System.currentTimeMillis() - held >= 200));
        screen.dispatchTouchEvent(MotionEvent.obtain(touched, touched + 300, MotionEvent.ACTION_UP, fx + dx, fy + dy, 0));
        EditorSetup.idle();
    }

    /** The person taps the view through the window, at its middle. */
    private static void tap(View screen, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        AppStart.idle(100);
    }

    /** The person pinches a view (the overlay, a strip): two fingers on its centre, {@code from} px either side of it, moved to {@code to} px. */
    private static void pinch(View screen, View frame, int from, int to) throws InterruptedException {
        int[] at = new int[2];
        frame.getLocationOnScreen(at);
        float x = at[0] + frame.getWidth() / 2f;
        float y = at[1] + frame.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(fingers(t, 0, MotionEvent.ACTION_DOWN, x - from, y));
        long held = System.currentTimeMillis(); // the preview has taken the finger's time
        screen.dispatchTouchEvent(fingers(t, 10, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - from, y, x + from, y));
        for (int i = 0; i <= 4; i++) {
            float d = from + (to - from) * i / 4f;
            screen.dispatchTouchEvent(fingers(t, 50 + 50 * i, MotionEvent.ACTION_MOVE, x - d, y, x + d, y));
            AppStart.idle(20); // the screen's frame between two steps of the fingers
        }
        // a pinch, not a tap: the preview takes a finger lifted within 200 ms of its down for a tap
        assertTrue(AppStart.idleUntil(() -> System.currentTimeMillis() - held >= 200));
        screen.dispatchTouchEvent(fingers(t, 300, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - to, y, x + to, y));
        screen.dispatchTouchEvent(fingers(t, 310, MotionEvent.ACTION_UP, x - to, y));
        EditorSetup.idle();
    }

    /** A touch of one finger or two, at the given x and y of each, {@code after} ms from the first's down. */
    private static MotionEvent fingers(long down, long after, int action, float... at) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[at.length / 2];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[at.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = at[2 * i];
            places[i].y = at[2 * i + 1];
        }
        return MotionEvent.obtain(down, down + after, action, ids.length, ids, places, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The engine's transform_rect of the overlay. */
    private static String rect(PIPVideoSticker pip) {
        return editor_context.getInstance().getVideoEditor().getStickerClip(pip.getId()).findFilter("movit.transform").get("transform_rect", null);
    }

    /** Where the person sees the overlay on the video: its centre, as parts of the video's width and height. */
    private static float[] shownOn(View video, View frame) {
        int[] v = new int[2];
        int[] f = new int[2];
        video.getLocationOnScreen(v);
        frame.getLocationOnScreen(f);
        return new float[]{(f[0] + frame.getWidth() / 2f - v[0]) / video.getWidth(),
                (f[1] + frame.getHeight() / 2f - v[1]) / video.getHeight()};
    }

    /** The key frames of a transform_rect: frame, centre x and y, and size, as parts of the video. */
    private static List<float[]> keys(String rect) {
        List<float[]> keys = new ArrayList<>();
        java.util.regex.Matcher key = java.util.regex.Pattern.compile("(?:(\\d+)=)?([\\d.]+)%/([\\d.]+)%:([\\d.]+)%x").matcher(rect);
        while (key.find()) {
            keys.add(new float[]{key.group(1) == null ? 0 : Float.parseFloat(key.group(1)), Float.parseFloat(key.group(2)) / 100,
                    Float.parseFloat(key.group(3)) / 100, Float.parseFloat(key.group(4)) / 100});
        }
        return keys;
    }

    private static void assertKey(String rect, float[] expected, float[] key) {
        assertEquals(rect, expected[0], key[0], 0);
        for (int i = 1; i < 4; i++) {
            assertEquals(rect, expected[i], key[i], 0.001);
        }
    }

    /** Taps the overlay on the preview until its pop offers the label. */
    private static void popWith(String label, View frame, View screen) throws InterruptedException {
        int[] at = new int[2];
        assertTrue(AppStart.idleUntil(() -> {
            if (EditPopManager.getInstance().peekTop() instanceof RecyclerPop && PanelHost.find(PanelHost.topPop(), label) != null) {
                return true;
            }
            frame.getLocationOnScreen(at);
            long t = SystemClock.uptimeMillis();
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + frame.getWidth() / 2f, at[1] + frame.getHeight() / 2f, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + frame.getWidth() / 2f, at[1] + frame.getHeight() / 2f, 0));
            return false;
        }));
    }

    /** The overlay's pop: Mask opens its panel, and Radial is picked. */
    private static void radialMask(MainActivity activity, EditFragment editor) throws Exception {
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.mask));
        assertTrue(AppStart.idleUntil(() -> panel(editor, PipMaskFragment.class) != null));
        AppStart.idle(1500); // the panel takes the options' taps once it has placed the mask (after a second)
        ViewGroup masks = panel(editor, PipMaskFragment.class).getView().findViewById(R.id.RlContainer);
        for (int i = 0; i < masks.getChildCount(); i++) {
            if (activity.getString(R.string.radial).contentEquals(((TextView) masks.getChildAt(i).findViewById(R.id.name)).getText())) {
                masks.getChildAt(i).performClick();
            }
        }
        AppStart.idle(500);
    }

    private static <T extends Fragment> T panel(EditFragment editor, Class<T> type) {
        for (Fragment f : editor.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static PipBlendFragment blend(EditFragment editor) {
        for (Fragment f : editor.getChildFragmentManager().getFragments()) {
            if (f instanceof PipBlendFragment && f.getView() != null) {
                return (PipBlendFragment) f;
            }
        }
        return null;
    }
}
