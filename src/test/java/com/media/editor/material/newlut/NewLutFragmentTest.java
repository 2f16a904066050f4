package com.media.editor.material.newlut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.PanelHost;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.lut.LutManager;
import com.media.editor.video.EditorController;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The edit bar's filter panel, a filter of its list tapped and confirmed, colours the exported film. */
@RunWith(RobolectricTestRunner.class)
public class NewLutFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void pickedFilterColoursTheFilm() throws Exception {
        EditFragment fragment = EditorSetup.open(EditorSetup.start(), tmp.getRoot(), 2, 2);
        MeihuaFragment panel = openFilters(fragment);
        pickCool(panel);
        panel.getView().findViewById(R.id.edit_ivConfirm).performClick();
        EditorSetup.idle();
        // the panel applies to the whole film unless its tick is taken off
        String lut = EditorController.getInstance().getLutGlobal().sLutPath;
        assertTrue(lut, lut.endsWith("/lutmap/color/cool.lut"));
        List<String> frames = EditorSetup.export(fragment, 0);
        assertEquals(100, frames.size());
        for (String frame : frames) {
            assertTrue(frame, frame.contains("filter=movit.color_filter_small{lut_map=" + lut + ","));
        }
    }

    /** The cards: original, the colour group (warm, cool), black and white; the colour group opens, its second filter (cool) is tapped by a finger through the window. */
    private static void pickCool(MeihuaFragment panel) {
        ViewGroup group = (ViewGroup) ((ViewGroup) ((ViewGroup) panel.getView().findViewById(R.id.cardScrollView)).getChildAt(0)).getChildAt(1);
        tap(panel.getActivity(), group.getChildAt(0));
        tap(panel.getActivity(), group.getChildAt(2));
    }

    private static void tap(Activity activity, View card) {
        int[] at = new int[2];
        card.getLocationOnScreen(at);
        float x = at[0] + card.getWidth() / 2f;
        float y = at[1] + card.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        EditorSetup.idle();
    }

    /** A filter picked by mistake, then the panel's revert: the film is exported without it. */
    @Test
    public void revertTakesTheFilterOff() throws Exception {
        EditFragment fragment = EditorSetup.open(EditorSetup.start(), tmp.getRoot(), 2, 2);
        MeihuaFragment panel = openFilters(fragment);
        pickCool(panel);
        panel.getView().findViewById(R.id.revert_img).performClick();
        EditorSetup.idle();
        panel.getView().findViewById(R.id.edit_ivConfirm).performClick();
        EditorSetup.idle();
        String lut = EditorController.getInstance().getLutGlobal().sLutPath;
        assertTrue(lut, lut.endsWith("/lutmap/original/none.lut"));
        List<String> frames = EditorSetup.export(fragment, 0);
        assertEquals(100, frames.size());
        for (String frame : frames) {
            assertFalse(frame, frame.contains("cool.lut"));
        }
    }

    /** The LUT folder's migration, a filter file and an empty one in a group: both are written to the new folder and it ends. */
    @Test
    public void migrationCopiesAnEmptyFilterFileAndEnds() throws Exception {
        File group = new File(Environment.getExternalStorageDirectory(), "sdcard/lutmap/color");
        assertTrue(group.mkdirs());
        Files.write(new File(group, "cool.lut").toPath(), new byte[]{1, 2, 3, 4, 5});
        assertTrue(new File(group, "blank.lut").createNewFile());
        Thread migration = new Thread(LutManager.getInstance()::migrateLutFiles);
        migration.setDaemon(true);
        migration.start();
        migration.join(60_000);
        assertFalse("the migration never ends", migration.isAlive());
        File out = new File(Environment.getExternalStorageDirectory(), "sdcard/lutmap1/color");
        // five bytes are encrypted into one 16-byte block; nothing is left to encrypt of the empty file
        assertEquals(16, new File(out, "cool.lut").length());
        assertTrue(new File(out, "blank.lut").isFile());
        assertEquals(0, new File(out, "blank.lut").length());
    }

    /** The edit bar's Beauty: the panel on its filter tab, its cards laid out. */
    private static MeihuaFragment openFilters(EditFragment fragment) throws Exception {
        RecyclerView bar = fragment.getView().findViewById(R.id.rvMainBar);
        PanelHost.tapItem(bar, fragment.getString(R.string.beauty));
        MeihuaFragment[] panel = new MeihuaFragment[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
                panel[0] = f instanceof MeihuaFragment && f.getView() != null ? (MeihuaFragment) f : panel[0];
            }
            return panel[0] != null && panel[0].getView().findViewById(R.id.cardScrollView) != null;
        }));
        EditorSetup.layout(fragment);
        return panel[0];
    }
}
