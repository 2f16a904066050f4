package com.media.editor.JointImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.ComposeFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.SelectionManager;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.constants.VideoConfig;

import engine.standin.GlueEngine;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A photo collage made from picked pictures and saved into the editor, and a photo exported from it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    private MediaBean picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(tmp.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaBean bean = new MediaBean();
        bean.type = MediaBean.TYPE_IMAGE;
        bean.path = file.getAbsolutePath();
        bean.width = 200;
        bean.height = 200;
        return bean;
    }

    private static JointImageDecorRL collage(View root) {
        if (root instanceof JointImageDecorRL) {
            return (JointImageDecorRL) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                JointImageDecorRL found = collage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The collage opens once the picked pictures are prepared, on a worker thread (BitmapOptimizeThread). */
    private static JointImageDecorRL opened(MainActivity activity) throws Exception {
        assertTrue(AppStart.idleUntil(() -> collage(activity.findViewById(R.id.fragment_notify)) != null));
        EditorSetup.idle();
        return collage(activity.findViewById(R.id.fragment_notify));
    }

    @Test
    public void collageIsSavedAtOutputSizeAndPhotoIsCaptured() throws Exception {
        MainActivity activity = (MainActivity) EditorSetup.start();
        // the home screen's collage tool opens the picker; two pictures are picked and the picker goes on
        AppStart.home(activity).startCollage(true);
        AppStart.idle(1000);
        SelectFragment picker = (SelectFragment) activity.getTopFragment();
        assertTrue(picker.isCollageMode());
        List<MediaBean> picked = new ArrayList<>();
        picked.add(picture("red.png", Color.RED));
        picked.add(picture("blue.png", Color.BLUE));
        for (MediaBean bean : picked) {
            // what the album's tap does (SelectChildBaseFragment.dispatchSelected)
            SelectionManager.getManager().isSelected(bean, 3);
        }
        picker.submitResult();
        JointImageDecorRL decor = opened(activity);
        // the editor under the collage was made before this moment, which its half second before Next counts from
        assertNotNull(EditFragment.getInstance());
        long editorOpened = System.currentTimeMillis();
        JointImageHelper helper = decor.helper;
        assertEquals(2, helper.parentFrame.getChildCount());
        // the size each picture is laid out at, as the collage is drawn for saving
        int[][] seen = new int[2][2];
        for (int i = 0; i < 2; i++) {
            int[] size = seen[i];
            ((JointImageUnitOutFL) helper.parentFrame.getChildAt(i)).middleFL.imageView.addOnLayoutChangeListener(
                    (v, l, t, r, b, ol, ot, or, ob) -> {
                        size[0] = Math.max(size[0], r - l);
                        size[1] = Math.max(size[1], b - t);
                    });
        }
        decor.findViewById(R.id.save_iv).performClick();
        EditorSetup.idle();

        // each picture fills its half of the output picture, and the picture saved holds both
        for (int[] size : seen) {
            assertTrue(size[0] >= JointImageHelper.canvasWidth / 2 && size[1] >= JointImageHelper.canvasHeight * 9 / 10);
        }
        editor_context editor = editor_context.getInstance();
        // the first clip of the engine's main track, among the tracks its runner plays
        String main = editor.getVideoEditor().getJniPlayList().getId();
        Bitmap kept = GlueEngine.runnerOf(main).playlists.get(0).find(Integer.parseInt(editor.getClipAt(0).getId())).frameBitmap;
        assertEquals(JointImageHelper.canvasWidth, kept.getWidth());
        String drawn = shadowOf(kept).getDescription();
        assertTrue(drawn.contains(picked.get(0).path) && drawn.contains(picked.get(1).path));

        // Next exports the photo: a frame of the editor is captured and written as a JPEG
        File dir = new File(VideoConfig.getVideoOutputDir());
        // the editor drops a Next that comes within half a second of its start, on its own clock
        assertTrue(AppStart.idleUntil(() -> System.currentTimeMillis() - editorOpened >= 500));
        EditFragment.getInstance().getView().findViewById(R.id.abNext).performClick();
        // the capture runs on a worker thread; the save screen opens once the picture is written
        assertTrue(AppStart.idleUntil(() -> activity.getTopFragment() instanceof ComposeFragment));
        File[] files = dir.listFiles((d, name) -> name.startsWith("QP_") && name.endsWith(".jpg"));
        assertTrue(files != null && files.length > 0);
        File saved = files[0];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        // the photo holds the collage at its own size, not a frame of another shape around it
        assertEquals(JointImageHelper.canvasWidth, options.outWidth);
        assertEquals(JointImageHelper.canvasHeight, options.outHeight);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        AppStart.idle(300);
    }

    @Test
    public void menuSwapExchangesTwoPictures() throws Exception {
        MainActivity activity = (MainActivity) EditorSetup.start();
        AppStart.home(activity).startCollage(true);
        AppStart.idle(1000);
        SelectFragment picker = (SelectFragment) activity.getTopFragment();
        MediaBean red = picture("red.png", Color.RED);
        MediaBean blue = picture("blue.png", Color.BLUE);
        SelectionManager.getManager().isSelected(red, 3);
        SelectionManager.getManager().isSelected(blue, 3);
        picker.submitResult();
        JointImageDecorRL decor = opened(activity);
        JointImageHelper helper = decor.helper;
        // the first picture tapped, the menu's Swap, then the second picture tapped: they change places
        tap(((JointImageUnitOutFL) helper.parentFrame.getChildAt(0)).middleFL);
        helper.swapView.performClick();
        tap(((JointImageUnitOutFL) helper.parentFrame.getChildAt(1)).middleFL);
        decor.findViewById(R.id.save_iv).performClick();
        EditorSetup.idle();
        // the picture saved into the editor draws the cells in order: blue now in the first, red in the second
        editor_context editor = editor_context.getInstance();
        String main = editor.getVideoEditor().getJniPlayList().getId();
        String drawn = shadowOf(GlueEngine.runnerOf(main).playlists.get(0).find(Integer.parseInt(editor.getClipAt(0).getId())).frameBitmap).getDescription();
        assertTrue(drawn, drawn.indexOf(blue.path) > 0 && drawn.indexOf(blue.path) < drawn.indexOf(red.path));
    }

    /** On a phone's screen, a finger flicks the seam of two pictures past the collage's left side: both pictures stay, side by side. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void seamFlickedPastTheSideKeepsBothPictures() throws Exception {
        MainActivity activity = (MainActivity) EditorSetup.start();
        AppStart.home(activity).startCollage(true);
        AppStart.idle(1000);
        SelectFragment picker = (SelectFragment) activity.getTopFragment();
        SelectionManager.getManager().isSelected(picture("red.png", Color.RED), 3);
        SelectionManager.getManager().isSelected(picture("blue.png", Color.BLUE), 3);
        picker.submitResult();
        JointImageParentFL cells = opened(activity).helper.parentFrame;
        View left = cells.getChildAt(0);
        View right = cells.getChildAt(1);
        // a finger on the right picture selects it; its left handle shows on the seam
        EditorSetup.finger(((JointImageUnitOutFL) right).middleFL);
        AppStart.idle(300);
        assertTrue(cells.leftHandle.isShown() && cells.leftHandle.getAlpha() == 1f);
        // the finger takes the handle and flicks it in one move far past the collage's left side
        int[] at = new int[2];
        cells.leftHandle.getLocationOnScreen(at);
        float x = at[0] + cells.leftHandle.getWidth() / 2f;
        float y = at[1] + cells.leftHandle.getHeight() / 2f;
        View screen = activity.getWindow().getDecorView();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 20 * i, actions[i], i == 0 ? x : x - screen.getWidth(), y, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
        AppStart.idle(300);
        // the left picture keeps its least width, and the right one begins where it ends
        assertTrue(left.getWidth() + " wide", left.getWidth() >= cells.minEdgeSize);
        assertTrue(left.getRight() + " over " + right.getLeft(), right.getLeft() >= left.getRight());
    }

    /** A colour tapped on the collage's colour tab, at the same size: the collage is marked to be drawn again. */
    @Test
    public void colourTappedRepaintsTheCollage() throws Exception {
        MainActivity activity = (MainActivity) EditorSetup.start();
        AppStart.home(activity).startCollage(true);
        AppStart.idle(1000);
        SelectFragment picker = (SelectFragment) activity.getTopFragment();
        SelectionManager.getManager().isSelected(picture("red.png", Color.RED), 3);
        SelectionManager.getManager().isSelected(picture("blue.png", Color.BLUE), 3);
        picker.submitResult();
        JointImageHelper helper = opened(activity).helper;
        helper.tabLayout.getTabAt(2).performClick();
        AppStart.idle(300);
        // the window draws a frame of the screen
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertFalse(helper.rootFrame.isDirty());
        helper.pureBlackView.performClick();
        assertTrue(helper.rootFrame.isDirty());
    }
}
