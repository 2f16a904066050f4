package com.media.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.effect.StockAlbumFragment;
import com.media.editor.material.PanelHost;
import com.media.editor.material.audio.EditVideoScaleFragment;
import com.media.editor.material.fragment.VisualEffectMainFragment;
import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.selectResoure.AlbumPickerTest;
import com.media.editor.selectResoure.recyclerview.MediaGridAdapter;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.TimeFormatter;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.view.frameslide.NewFrameSlideView;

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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

/**
 * Clip edits on the editor as the program opens it (app started, a 3 s and a 2 s video picked): each edit
 * through the timeline's or the edit bar's own handlers, then exported with Next and a quality row; the composed
 * file's frames tell what the edit did.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipEditJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private EditFragment fragment;
    private String second;

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Before
    public void open() throws Exception {
        fragment = EditorSetup.open(EditorSetup.start(), tmp.getRoot(), 3, 2);
        second = clips().get(1).path;
    }

    /**
     * The window's next frames (frames are paused while the editor is up): the views' running animations, such as the
     * timeline's after an edit, step on to their end.
     */
    private void frames() {
        for (int i = 0; i < 10 && step(fragment.getView()); i++) {
            EditorSetup.idle();
        }
    }

    /** One frame of the view's tree; true while an animation runs. */
    private static boolean step(View view) {
        Animation animation = view.getAnimation();
        boolean running = animation != null && animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                running |= step(((ViewGroup) view).getChildAt(i));
            }
        }
        return running;
    }

    private static List<MediaData> clips() {
        return EditorController.getInstance().getClipList();
    }

    /** The window's frames, then Next and the second quality row: the frames of the file the compose screen wrote. */
    private List<String> export() throws Exception {
        frames();
        return EditorSetup.export(fragment, 1);
    }

    /** Next, then GIF, the last quality row, which opens its own page: 5 fps, save: the file composed. */
    private String exportGif() throws Exception {
        View root = fragment.getView();
        frames();
        root.findViewById(R.id.abNext).performClick();
        frames();
        RecyclerView rows = root.findViewById(R.id.quality_recycler);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 600);
        // the editor drops an export tap that comes within half a second of Next, on its own clock and on the tap
        // throttle's (the looper's)
        EditorSetup.idle();
        assertTrue(AppStart.idleUntil(() -> System.currentTimeMillis() - fragment.createdTime >= 500));
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.performClick();
        EditorSetup.idle();
        View page = find(GifComposeFragment.class).getView();
        page.findViewById(R.id.gif_quality_5fps).performClick();
        page.findViewById(R.id.save_btn).performClick();
        assertTrue(AppStart.idleUntil(() -> {
            ComposeFragment compose = (ComposeFragment) FragmentRouter.findFragment(ComposeFragment.class);
            return compose != null && compose.videoPath != null && compose.videoPath.endsWith(".gif");
        }));
        return ((ComposeFragment) FragmentRouter.findFragment(ComposeFragment.class)).videoPath;
    }

    @SuppressWarnings("unchecked")
    private <T> T find(Class<T> type) {
        List<Fragment> all = new ArrayList<>(((FragmentActivity) fragment.getActivity()).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return (T) all.get(i);
            }
            if (all.get(i).isAdded()) {
                all.addAll(all.get(i).getChildFragmentManager().getFragments());
            }
        }
        return null;
    }

    /**
     * The frames in runs of one clip each: "file first-last /frames" of the source frames the main track shows, e.g.
     * "clip0.mp4 0-24 /25".
     */
    private static List<String> runs(List<String> frames) {
        List<String> runs = new ArrayList<>();
        String clip = null;
        String run = null;
        String last = null;
        int count = 0;
        for (String frame : frames) {
            Matcher m = Pattern.compile("clip=(\\d+) \\S*/(\\S+) src=(\\d+)").matcher(frame);
            assertTrue(m.find());
            if (!m.group(1).equals(clip)) {
                if (run != null) {
                    runs.add(run + last + " /" + count);
                }
                count = 0;
                clip = m.group(1);
                run = m.group(2) + " " + m.group(3) + "-";
            }
            last = m.group(3);
            count++;
        }
        runs.add(run + last + " /" + count);
        return runs;
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A tap on the middle of the clip on the timeline's track, through the track's own touch handling. */
    private void select(int index) {
        NewFrameSlideView track = fragment.timeline.frameSlideView;
        Rect rect = track.getDataController().getSegmentRect(index, track.slideTop);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, rect.exactCenterX(), rect.exactCenterY(), 0);
            track.dispatchTouchEvent(event);
            event.recycle();
        }
        EditorSetup.idle();
    }

    /** The finger coming down on the editor's page, where each step that undo takes back begins. */
    private void touchPage() {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, 10f, 10f, 0);
            fragment.getView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * A tap on the edit bar's item that shows the label, the bar scrolled from its start until the item shows.
     */
    private void tapBar(int label) {
        PanelHost.tapItem(fragment.getView().findViewById(R.id.rvMainBar), fragment.getString(label));
        EditorSetup.idle();
    }

    /**
     * The split at 1 s from the timeline's button; the second half, tapped, goes by the timeline's delete and
     * comes back by the editor's undo: the file plays 0-1 s, then 1-3 s of the first video, then the second.
     */
    @Test
    public void split() throws Exception {
        touchPage();
        select(0);
        fragment.timeline.scrollToTime(1000);
        EditorSetup.idle();
        fragment.timeline.onSplitClick();
        // the track shows the two halves once the engine's split is done
        assertTrue(AppStart.idleUntil(() -> FrameSlideFragment.getClipInfoMap().size() == 3));
        frames();
        touchPage();
        select(1);
        fragment.timeline.getDeleteButton().performClick();
        frames();
        assertEquals(2, clips().size());
        fragment.timeline.getView().findViewById(R.id.btn_undo).performClick();
        EditorSetup.idle();
        assertEquals(3, clips().size());
        // the half goes on from where the first one ends
        assertEquals(clips().get(0).endTime, clips().get(1).beginTime);
        assertEquals(second, clips().get(2).path);
        assertEquals(Arrays.asList("clip0.mp4 0-24 /25", "clip0.mp4 25-74 /50", "clip1.mp4 0-49 /50"), runs(export()));
    }

    /**
     * A delete taken back by undo, then another delete: redo shows nothing left to redo, and undo brings back the
     * two videos, not the step that was taken back.
     */
    @Test
    public void editAfterUndo() throws Exception {
        View undo = fragment.timeline.getView().findViewById(R.id.btn_undo);
        View redo = fragment.timeline.getView().findViewById(R.id.btn_redo);
        touchPage();
        select(1);
        fragment.timeline.getDeleteButton().performClick();
        frames();
        undo.performClick();
        EditorSetup.idle();
        assertEquals(2, clips().size());
        touchPage();
        select(0);
        fragment.timeline.getDeleteButton().performClick();
        frames();
        assertEquals(1, clips().size());
        assertEquals(second, clips().get(0).path);
        assertFalse(redo.isEnabled());
        undo.performClick();
        EditorSetup.idle();
        assertEquals(2, clips().size());
        assertEquals(second, clips().get(1).path);
        redo.performClick();
        EditorSetup.idle();
        assertEquals(1, clips().size());
        assertEquals(second, clips().get(0).path);
    }

    /** The timeline's copy button doubles the first clip; the edit bar's delete removes the second video. */
    @Test
    public void copyAndDelete() throws Exception {
        select(0);
        fragment.timeline.getCopyButton().performClick();
        frames();
        select(2);
        tapBar(R.string.delete);
        frames();
        assertEquals(Arrays.asList("clip0.mp4 0-74 /75", "clip0.mp4 0-74 /75"), runs(export()));
    }

    /** Both clips deleted, the empty editor's Add opens the picker; the two videos ticked in the album are its clips. */
    @Test
    public void addOnTheEmptyEditor() throws Exception {
        String first = clips().get(0).path;
        for (int i = 0; i < 2; i++) {
            select(0);
            tapBar(R.string.delete);
            frames();
        }
        assertEquals(0, clips().size());
        // the album holds the two videos, the second the newest
        AlbumPickerTest.Media.rows.clear();
        for (String path : new String[]{second, first}) {
            AlbumPickerTest.Media.rows.add(new Object[]{AlbumPickerTest.Media.rows.size() + 1, path, "video/mp4", new File(path).length(),
                    System.currentTimeMillis() / 1000 - AlbumPickerTest.Media.rows.size(), 2000L, 320, 240, 3, "20", "Trips"});
        }
        Robolectric.setupContentProvider(AlbumPickerTest.Media.class, MediaStore.AUTHORITY);
        View add = fragment.timeline.getView().findViewById(R.id.empty_add);
        assertTrue(add.isShown());
        add.performClick();
        MainActivity main = (MainActivity) fragment.getActivity();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof SelectFragment));
        SelectFragment picker = (SelectFragment) main.getTopFragment();
        // the album's grid lists the album of this test (and its footer)
        assertTrue(AppStart.idleUntil(() -> {
            StockAlbumFragment album = find(StockAlbumFragment.class);
            RecyclerView grid = album == null || album.getView() == null ? null : album.getView().findViewById(R.id.recyclerView);
            return grid != null && grid.getChildCount() == 3 && second.equals(((MediaGridAdapter) grid.getAdapter()).getItem(0).path);
        }));
        RecyclerView grid = find(StockAlbumFragment.class).getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(i).performClick();
            AppStart.idle(100);
        }
        picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();
        assertTrue(AppStart.idleUntil(() -> clips().size() == 2));
        assertEquals(second, clips().get(0).path);
        assertEquals(first, clips().get(1).path);
    }

    /** A freeze frame at 1 s from the edit bar: the first video stops on a picture, then goes on. */
    @Test
    public void freezeFrame() throws Exception {
        select(0);
        fragment.timeline.scrollToTime(1000);
        EditorSetup.idle();
        tapBar(R.string.freeze);
        assertTrue(AppStart.idleUntil(() -> clips().size() == 4));
        frames();
        String picture = clips().get(1).path;
        assertEquals(Arrays.asList("clip0.mp4 0-24 /25", name(picture) + " 0-74 /75", "clip0.mp4 25-74 /50", "clip1.mp4 0-49 /50"),
                runs(export()));
    }

    /** The speed panel of the clip tapped on the timeline, with its own listeners: a preset or a typed length, then the tick. */
    private void speed(int index, int preset, String seconds) {
        select(index);
        tapBar(R.string.speed);
        View panel = find(SpeedFragment.class).getView();
        panel.findViewById(preset).performClick();
        if (seconds != null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edit_text)).setText(seconds);
            dialog.findViewById(R.id.sure_btn).performClick();
        }
        EditorSetup.idle();
        panel.findViewById(R.id.edit_ivConfirm).performClick();
        frames();
    }

    /** The first video (3 s) typed to last 2 s plays at 1.5x, the second (2 s) at the 10 s preset at 0.2x. */
    @Test
    public void speed() throws Exception {
        speed(0, R.id.ll_time_speed_custom, "2");
        speed(1, R.id.ll_time_speed_10s, null);
        assertEquals(Arrays.asList("clip0.mp4 0-73 /50", "clip1.mp4 0-49 /250"), runs(export()));
    }

    /** The edit bar's reverse plays the second video backwards; the watermark of a user without VIP stays on every frame. */
    @Test
    public void reverse() throws Exception {
        select(1);
        // what the device's media framework reads from the file
        ShadowMediaMetadataRetriever.addMetadata(second, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        tapBar(R.string.reverse);
        assertTrue(AppStart.idleUntil(() -> !second.equals(clips().get(1).path)));
        frames();
        String reversed = clips().get(1).path;
        List<String> frames = export();
        assertEquals(Arrays.asList("clip0.mp4 0-74 /75", name(reversed) + " 0-49 /50"), runs(frames));
        for (String frame : frames) {
            assertTrue(frame, frame.contains("watermark"));
        }
        // the file it plays holds the second video's frames last to first
        Track backwards = MovieCreator.build(reversed).getTracks().get(0);
        assertEquals(49, backwards.getSamples().get(0).asByteBuffer().get(0));
        assertEquals(0, backwards.getSamples().get(49).asByteBuffer().get(0));
    }

    /** GIF, the last quality row, at 5 frames a second: a frame each 200 ms of the 5 s timeline, in its order. */
    @Test
    public void gif() throws Exception {
        String gif = exportGif();
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(new File(gif)));
        assertEquals(25, reader.getNumImages(true));
        // each frame's comment holds what the composed file shows at its time: 3 s of the first video, then the second
        for (int i = 0; i < 25; i++) {
            IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            String shown = ((IIOMetadataNode) tree.getElementsByTagName("CommentExtension").item(0)).getAttribute("value");
            assertTrue(shown, shown.contains(i < 15 ? "clip0.mp4 src=" + 5 * i + " " : "clip1.mp4 src=" + (5 * i - 75) + " "));
        }
    }

    /** The saved GIF goes into the gallery dated when it was saved: MediaStore keeps its added and modified dates in seconds. */
    @Test
    public void gifInTheGallery() throws Exception {
        long before = System.currentTimeMillis() / 1000;
        String gif = new File(exportGif()).getAbsolutePath();
        long after = System.currentTimeMillis() / 1000;
        ContentValues row = null;
        for (ShadowContentResolver.InsertStatement insert : Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            if (gif.equals(insert.getContentValues().getAsString(MediaStore.Images.Media.DATA))) row = insert.getContentValues();
        }
        for (String date : new String[]{MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.DATE_MODIFIED}) {
            long seconds = row.getAsLong(date);
            assertTrue(date + "=" + seconds, seconds >= before && seconds <= after);
        }
    }

    /** The first video's left handle dragged 1 s in; a split 20 ms before its end is refused as too close: the file plays its last 2 s, then the second. */
    @Test
    public void splitTooNearATrimmedEnd() throws Exception {
        select(0);
        NewFrameSlideView track = fragment.timeline.frameSlideView;
        Rect clip = track.getDataController().getSegmentRect(0, track.slideTop);
        // the left handle lies just before the clip's start; the finger moves it in 100 ms a step
        float handle = clip.left - 8 * track.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t += 20, action, handle + track.getDataController().durationToPixels(100 * Math.min(step, 10)), clip.exactCenterY(), 0);
            track.dispatchTouchEvent(event);
            event.recycle();
        }
        EditorSetup.idle();
        frames();
        select(0);
        fragment.timeline.scrollToTime(1980);
        EditorSetup.idle();
        fragment.timeline.onSplitClick();
        assertEquals(Arrays.asList("clip0.mp4 25-74 /50", "clip1.mp4 0-49 /50"), runs(export()));
    }

    /**
     * A finger drags the track (its scroll view) into the second video, then the bar's Effects, "Warm" (from the
     * backend) and the tick: the effect is the second video's, from the play head, and on those frames of the export.
     */
    @Test
    public void effectAfterADragIntoTheSecondClip() throws Exception {
        HorizontalScrollView view = fragment.timeline.slideScrollView;
        NewFrameSlideView track = fragment.timeline.frameSlideView;
        int target = (int) track.getDataController().durationToPixels(3500);
        float x = view.getWidth() - 10;
        float y = track.getDataController().getSegmentRect(0, track.slideTop).exactCenterY();
        long t = SystemClock.uptimeMillis();
        // past the touch slop the scroll view takes the drag, then follows the finger
        for (int step = 0; step < 5 && (step < 2 || view.getScrollX() != target); step++) {
            x -= step == 0 ? 0 : step == 1 ? ViewConfiguration.get(view.getContext()).getScaledTouchSlop() + 1 : target - view.getScrollX();
            MotionEvent event = MotionEvent.obtain(t, t += 20, step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        MotionEvent up = MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        EditorSetup.idle();
        tapBar(R.string.effect);
        assertTrue(AppStart.idleUntil(() -> PanelHost.find(fragment.getView(), "Warm") != null));
        EditorSetup.layout(fragment);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000); // room for the file
        View warm = PanelHost.find(fragment.getView(), "Warm");
        while (!(warm.getParent() instanceof RecyclerView)) {
            warm = (View) warm.getParent();
        }
        warm.performClick();
        assertTrue(AppStart.idleUntil(() -> {
            AppStart.runStartedDownloadService(fragment.getActivity().getApplication());
            return !clips().get(1).get_bindingList().isEmpty();
        }));
        find(VisualEffectMainFragment.class).getView().findViewById(R.id.ivConfirm).performClick();
        EditorSetup.idle();
        EffectSticker sticker = (EffectSticker) clips().get(1).get_bindingList().get(0);
        assertEquals(3500, sticker.getStartTime(), 40);
        String filter = " filter=" + sticker.getQhEffectFilter().filterName + "{";
        List<String> frames = export();
        for (int f = 0; f < frames.size(); f++) {
            assertEquals(frames.get(f), f >= sticker.getStartTime() * 25 / 1000 && f < sticker.getEndTime() * 25 / 1000, frames.get(f).contains(filter));
        }
    }

    /** The panel's next frames: its pager's tab change scrolls on them, and settles. */
    private static void draw(View panel) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            panel.draw(canvas);
            AppStart.idle(20);
        }
    }

    /**
     * The second video tapped, the bar's Crop (it opens on Edit, where the crop frame takes the finger); a finger on
     * the screen drags the frame's top left handle 120,90 px into the picture, then its bottom right handle (where the
     * watermark's tap area lies) 60,45 px in, the tick: the second video's frames of the export carry that crop of its
     * picture, the first video's none.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen: the panel leaves the picture free
    public void cropOfTheSecondClip() throws Exception {
        select(1);
        tapBar(R.string.crop);
        EditVideoScaleFragment[] panel = new EditVideoScaleFragment[1];
        assertTrue(AppStart.idleUntil(() -> (panel[0] = find(EditVideoScaleFragment.class)) != null && panel[0].isVisible() && fragment.splitEditView != null));
        EditorSetup.layout(fragment);
        draw(panel[0].getView());
        // the clip's picture on the screen, which the frame covers at first, and the preview it lies in
        View picture = fragment.splitEditView.findViewById(R.id.VideoTotalShow);
        View preview = fragment.getView().findViewById(R.id.surfaceview);
        int[] at = new int[2];
        picture.getLocationOnScreen(at);
        int[] play = new int[2];
        preview.getLocationOnScreen(play);
        float w = picture.getWidth();
        float h = picture.getHeight();
        drag(handle(R.id.click_lt), 120, 90);
        drag(handle(R.id.click_rb), -60, -45);
        panel[0].getView().findViewById(R.id.edit_ivConfirm).performClick();
        EditorSetup.idle();
        // the crop's edges as parts of the picture, its corners and centre as parts of the preview
        MediaData cropped = clips().get(1);
        String[] keys = {"left", "top", "right", "bottom", "leftTop_x", "leftTop_y", "rightBottom_x", "rightBottom_y", "center_x", "center_y"};
        float[] kept = {cropped.transform_clip_left, cropped.transform_clip_top, cropped.transform_clip_right, cropped.transform_clip_bottom,
                cropped.clipPointLeftTop_x, cropped.clipPointLeftTop_y, cropped.clipPointRightBottom_x, cropped.clipPointRightBottom_y,
                cropped.transform_clip_center_x, cropped.transform_clip_center_y};
        float x = at[0] - play[0];
        float y = at[1] - play[1];
        float[] dragged = {120 / w, 90 / h, 60 / w, 45 / h, (x + 120) / preview.getWidth(), (y + 90) / preview.getHeight(),
                (x + w - 60) / preview.getWidth(), (y + h - 45) / preview.getHeight(), (x + 30 + w / 2) / preview.getWidth(),
                (y + 22.5f + h / 2) / preview.getHeight()};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], dragged[i], kept[i], 0.004);
        }
        for (String frame : export()) {
            boolean cut = frame.contains(name(second) + " ");
            for (int i = 0; i < keys.length; i++) {
                assertEquals(frame, cut, frame.contains(" transform_clip_" + keys[i] + "=" + kept[i] + ","));
            }
            assertEquals(frame, !cut, frame.contains(" transform_clip_rightBottom_x=-100000.0,"));
        }
    }

    /**
     * On a phone's screen a finger on the lower part of the second video's row on the track (50 dp into the 64 dp
     * row the track draws 40 dp below its top) selects it: the track shows its whole row under the timeline's buttons.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void tapOnTheLowerPartOfAClip() throws Exception {
        EditorSetup.layout(fragment);
        NewFrameSlideView track = fragment.timeline.frameSlideView;
        Rect rect = track.getDataController().getSegmentRect(1, track.slideTop);
        int[] at = new int[2];
        track.getLocationOnScreen(at);
        float x = at[0] + rect.left + 20 * track.getResources().getDisplayMetrics().density;
        float y = at[1] + track.slideTop + 50 * track.getResources().getDisplayMetrics().density;
        View screen = fragment.getActivity().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t += 50, action, x, y, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
        EditorSetup.idle();
        assertEquals(1, fragment.currentClipIndex);
    }

    /**
     * On a phone's screen a finger put down a quarter into the play bar's seek bar and drawn to three quarters moves the
     * player's time to three quarters of the two videos.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the times as wide as they draw
    public void dragOnTheSeekBar() throws Exception {
        EditorSetup.layout(fragment);
        SeekBar bar = fragment.getView().findViewById(R.id.media_seekbar);
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        drag(at[0] + bar.getPaddingLeft() + track / 4, at[1] + bar.getHeight() / 2f, track / 2, 0);
        EditorSetup.idle();
        long total = editor_context.getInstance().getTotalDuration();
        assertEquals(total * 3 / 4, PlayerLayoutControler.getInstance().getCurrentTime(), total / 20);
    }

    /**
     * On a phone's screen, the player paused, a finger drags the track (its scroll view) into the second video and
     * is lifted: the player bar's time and seek bar read the play head's time. The time ruler above the track,
     * drawn, reads that time at the play head's line, between the labels on either side of it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void dragOnTheTrackWhilePausedMovesThePlayerBarsTime() throws Exception {
        EditorSetup.layout(fragment);
        assertFalse(PlayerLayoutControler.getInstance().isPlaying());
        HorizontalScrollView view = fragment.timeline.slideScrollView;
        NewFrameSlideView track = fragment.timeline.frameSlideView;
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int[] on = new int[2];
        track.getLocationOnScreen(on);
        float y = on[1] + track.getDataController().getSegmentRect(0, track.slideTop).exactCenterY();
        drag(at[0] + view.getWidth() - 10, y, -track.getDataController().durationToPixels(4000), 0);
        EditorSetup.idle();
        long head = fragment.timeline.getCurrentTime();
        assertTrue(String.valueOf(head), head > 3000);
        View bar = fragment.getView();
        assertEquals(TimeFormatter.formatClock(head), ((TextView) bar.findViewById(R.id.tvTimeCurrent)).getText().toString());
        assertEquals(head, ((SeekBar) bar.findViewById(R.id.media_seekbar)).getProgress(), 40);
        View ruler = fragment.timeline.getTimeSlide();
        View line = bar.findViewById(R.id.slidepoint);
        int[] rulerAt = new int[2];
        ruler.getLocationOnScreen(rulerAt);
        line.getLocationOnScreen(at);
        float headX = at[0] + line.getWidth() / 2f;
        // each label's middle on the screen
        TreeMap<Float, String> labels = new TreeMap<>();
        ruler.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                labels.put(rulerAt[0] + x + bounds.width() / 2, text);
            }
        });
        assertEquals(head, EditorSetup.rulerTime(labels, headX), 40);
    }

    /** The middle of the crop frame's handle on the screen. */
    private float[] handle(int id) {
        View handle = fragment.splitEditView.findViewById(id);
        int[] at = new int[2];
        handle.getLocationOnScreen(at);
        return new float[]{at[0] + handle.getWidth() / 2f, at[1] + handle.getHeight() / 2f};
    }

    private void drag(float[] at, float dx, float dy) {
        drag(at[0], at[1], dx, dy);
    }

    /** A finger on the screen at (x, y), moved by (dx, dy) in five steps, held there and lifted; the window's frame after each. */
    private void drag(float x, float y, float dx, float dy) {
        View screen = fragment.getActivity().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int step = 0; step <= 7; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 7 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(step, 5) / 5f;
            MotionEvent event = MotionEvent.obtain(t, t += 20, action, x + dx * f, y + dy * f, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
            EditorSetup.layout(fragment);
        }
    }
}
