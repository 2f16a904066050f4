package com.media.editor.fragment;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.DynamicWatermarkEditor;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.frameslide.NewFrameSlideView;

import common.event.EventBusHelper;

import engine.standin.Mp4Writer;

import org.robolectric.shadows.ShadowDialog;


import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Opens the editor as the program does: the app starts, media is picked, the editor is shown. */
public final class EditorSetup {
    private EditorSetup() {
    }

    /** The program starts as a person starts it (splash screen, MainActivity, the day's VIP page closed). */
    public static Activity start() throws Exception {
        reset();
        return com.media.editor.AppStart.launch(null);
    }

    /** The editor's singletons live as long as the process; each test starts with a fresh editor. */
    public static void reset() throws Exception {
        String[] singletons = {"com.media.editor.uiInterface.editor_context", "com.media.editor.video.EditorController",
                "com.media.editor.video.PlayerLayoutControler", "com.media.editor.video.VideoSettingController",
                "com.media.editor.video.StickerController", "com.media.editor.fragment.EditFragment",
                "com.media.editor.material.StickerAudioManager", "com.media.editor.material.CutToFragment",
                "com.media.editor.material.newlut.NewLutFragment#sInstance", "com.media.editor.material.fragment.FrameAdjustFragment"};
        for (String name : singletons) {
            String[] parts = (name + "#instance").split("#");
            java.lang.reflect.Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            // the last test's editor hears no more events (an overlay picked here would join it too)
            EventBusHelper.unregister(field.get(null));
            field.set(null, null);
        }
        FrameSlideFragment.clipInfoMap.clear();
        // the timeline's pictures are decoded anew, by this test's decoder
        com.media.editor.view.frameslide.FrameSlideResources.loaded = false;
        // the timelines take their width from their first layout once a process: this test's screen may be another size
        com.media.editor.view.frameslide.NewFrameSlideView.frameWidth = 0;
        com.media.editor.view.frameslide.VisualEffectVideoSlideView.frameWidth = 0;
        // the progress dialog's looper thread serves the activity it was started for: it ends with that activity
        java.lang.reflect.Field dialogs = Class.forName("com.media.editor.helper.ProgressDialogHelper").getDeclaredField("instance");
        dialogs.setAccessible(true);
        Object helper = dialogs.get(null);
        if (helper != null) {
            java.lang.reflect.Field handler = helper.getClass().getDeclaredField("handler");
            handler.setAccessible(true);
            if (handler.get(helper) != null) {
                ((android.os.Handler) handler.get(helper)).getLooper().quit();
            }
            dialogs.set(null, null);
        }
    }

    /** Two seconds in frame-sized steps: a pending layout pass holds the other messages until its frame, which one long jump gives only at its end. */
    public static void idle() {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A video of the given length at 25 frames a second, 320x240, as the camera would leave it. */
    public static String video(File dir, String name, int seconds) throws Exception {
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < seconds * 25; i++) {
            frames.add(new byte[]{(byte) i});
        }
        long[] durations = new long[frames.size()];
        Arrays.fill(durations, 40000L);
        String path = new File(dir, name).getAbsolutePath();
        new Mp4Writer().track("vide", 320, 240, frames, durations).write(path);
        return path;
    }

    public static MediaBean bean(String path) {
        MediaBean bean = new MediaBean();
        bean.type = MediaBean.TYPE_VIDEO;
        bean.path = path;
        bean.videoPath = path;
        return bean;
    }

    /** Picks the videos in the album and goes on: the editor opens with them. */
    public static EditFragment open(Activity activity, File dir, int... seconds) throws Exception {
        List<MediaBean> beans = new ArrayList<>();
        for (int i = 0; i < seconds.length; i++) {
            beans.add(bean(video(dir, "clip" + i + ".mp4", seconds[i])));
        }
        new SelectFragment().processSelectedMedia(beans, activity, null, false, null);
        idle();
        EditFragment fragment = EditFragment.getInstance();
        layout(fragment);
        return fragment;
    }

    /**
     * Frames are paused (the home screen animates without end), so the editor page gets the layout pass at screen
     * size that the window's next frame would give it.
     */
    public static void layout(EditFragment fragment) {
        android.view.View root = fragment.getView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        fragment.timeline.slideScrollView.getViewTreeObserver().dispatchOnGlobalLayout();
        idle();
    }

    /** Next, then the quality row (as a person taps them): the frames of the file the compose screen wrote. */
    public static List<String> export(EditFragment fragment, int row) throws Exception {
        View root = fragment.getView();
        root.findViewById(R.id.abNext).performClick();
        idle();
        layout(fragment);
        RecyclerView rows = root.findViewById(R.id.quality_recycler);
        // the editor drops an export tap that comes within half a second of Next, on its own clock
        if (!AppStart.idleUntil(() -> System.currentTimeMillis() - fragment.createdTime >= 500)) {
            throw new AssertionError("the editor's half second after Next did not pass");
        }
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        return AppStart.exportedFrames((MainActivity) fragment.getActivity());
    }

    public static editor_context editor() {
        return editor_context.getInstance();
    }

    /** A finger's tap through the window at the middle of the view on the screen. */
    public static void finger(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    /** A finger's events through the window (its decor view) at a place on the screen. */
    public static void touch(View screen, float x, float y, int... actions) {
        long t = SystemClock.uptimeMillis();
        for (int action : actions) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
        EditorSetup.idle();
    }

    /** A finger on the timeline's track (the scroll view's own touch handling) moves it left until the play head is at the time, then rests and lifts. */
    public static void playHead(EditFragment editor, long ms) {
        View view = editor.getView().findViewById(R.id.slidepanel);
        NewFrameSlideView slide = editor.getFragment_FrameSlide().getFrameSlide();
        scrollByFinger(view, view, view.getWidth() - 10, slide.getDataController().getSegmentRect(0, slide.slideTop).exactCenterY(),
                (int) slide.getDataController().durationToPixels(ms));
    }

    /** A finger on a scroll view through the window, moved left until it has scrolled to the target, held still (no fling) and lifted. */
    public static void scrollByFinger(View scroll, int target) {
        int[] at = new int[2];
        scroll.getLocationOnScreen(at);
        scrollByFinger(scroll.getRootView(), scroll, at[0] + scroll.getWidth() - 10, at[1] + scroll.getHeight() / 2f, target);
    }

    /** A finger put down on the view at x, y of its own, moved left until the scroll view has scrolled to the target, held still and lifted. */
    private static void scrollByFinger(View view, View scroll, float x, float y, int target) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // past the touch slop the scroll view takes the drag, then follows the finger
        x -= android.view.ViewConfiguration.get(scroll.getContext()).getScaledTouchSlop() + 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, x, y, 0));
        for (int i = 0; i < 3 && scroll.getScrollX() != target; i++) {
            x -= target - scroll.getScrollX();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t += 500, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y, 0));
        EditorSetup.idle();
    }

    /**
     * The window's frame drawn (the sticker row places the tags it draws), then a finger on the tag of a timeline item
     * that starts at the time. The tag, centred
     * on the start, stands on the sticker row's line 68 dp down; the finger goes on its part above the clips, left of the
     * play head's line, which runs down its middle.
     */
    public static void fingerOnTag(EditFragment editor, long start, Bitmap tag) {
        NewFrameSlideView clips = editor.getFragment_FrameSlide().getFrameSlide();
        int[] at = new int[2];
        editor.getFragment_FrameSlide().getStickerSlide().getLocationOnScreen(at);
        float density = editor.getResources().getDisplayMetrics().density;
        View screen = editor.getView().getRootView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(screen, at[0] + clips.getDataController().toScreenX(start) - tag.getWidth() / 4f,
                at[1] + (68 * density - tag.getHeight() + clips.slideTop) / 2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    /** The time the ruler's labels (by their middles) read at x, between the two labels around it. */
    public static long rulerTime(TreeMap<Float, String> labels, float x) {
        Map.Entry<Float, String> left = labels.floorEntry(x), right = labels.higherEntry(x);
        assertTrue("the ruler's labels around " + x + ": " + labels, left != null && right != null);
        long from = labelTime(left.getValue()), to = labelTime(right.getValue());
        return from + Math.round((to - from) * (x - left.getKey()) / (right.getKey() - left.getKey()));
    }

    /** A ruler label's time: "mm:ss", or frames at 25 a second ("12f"). */
    public static long labelTime(String label) {
        return label.endsWith("f") ? Long.parseLong(label.replace("f", "")) * 40
                : Long.parseLong(label.substring(0, 2)) * 60000 + Long.parseLong(label.substring(3)) * 1000;
    }

    /** The watermark's tap area lies at the watermark's fractions of the picture, and a finger on it opens its reward dialog. */
    public static void fingerOnTheWatermark(View root) throws Exception {
        android.view.ViewGroup watermark = root.findViewById(R.id.WaterMarkShowFLaout_xml);
        assertEquals(View.VISIBLE, watermark.getVisibility());
        View mark = watermark.getChildAt(0); // its tap area
        View picture = root.findViewById(R.id.surfaceview);
        AppStart.idleUntil(() -> mark.getWidth() > 0 && picture.getWidth() > 0);
        RectF place = DynamicWatermarkEditor.lastRect;
        int[] at = new int[2];
        int[] on = new int[2];
        mark.getLocationOnScreen(at);
        picture.getLocationOnScreen(on);
        assertEquals((on[0] + (int) (place.left * picture.getWidth())) + "," + (on[1] + (int) (place.top * picture.getHeight())),
                at[0] + "," + at[1]);
        assertTrue(mark.getWidth() + "x" + mark.getHeight(), mark.getWidth() > 0 && mark.getHeight() > 0);
        Dialog before = ShadowDialog.getLatestDialog();
        finger(mark);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward != before && reward.isShowing() && reward.findViewById(R.id.reward_layout) != null);
    }
}
