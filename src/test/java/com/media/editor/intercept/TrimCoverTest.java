package com.media.editor.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.homepage.ProjectDraftFragment;
import com.media.editor.mainedit.MyProjectItem;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.material.PanelHost;
import com.media.editor.selectResoure.AlbumPickerTest;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** Each trim the person saves is kept as a draft of its own, with its own cover. */
@RunWith(RobolectricTestRunner.class)
public class TrimCoverTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /** Two videos trimmed and saved one after the other: the drafts page shows both, each with a cover of its own. */
    @Test
    public void twoTrimsAreTwoDrafts() throws Exception {
        album();
        File[] left = new File(ProjectListManager.getInstance().getProjectDir()).listFiles();
        for (File f : left == null ? new File[0] : left) {
            f.delete();
        }
        // the person trims the first video and saves it, then, on the next start, the second
        for (int n = 0; n < 2; n++) {
            MainActivity main = AppStart.launch(null);
            InterceptFragment trim = open(main, n);
            AppStart.idle(1000);
            save(main, trim.getView());
            EditorSetup.reset();
        }
        MainActivity next = AppStart.launch(null);
        AppStart.home(next).getView().findViewById(R.id.project_container).performClick();
        // the drafts page lists both trims, and each row's cover is its own
        assertTrue(AppStart.idleUntil(() -> next.getTopFragment() instanceof ProjectDraftFragment
                && ProjectListManager.getInstance().getItems(false).size() == 2));
        List<MyProjectItem> drafts = ProjectListManager.getInstance().getItems(false);
        assertNotEquals(drafts.get(0).thumb, drafts.get(1).thumb);
    }

    /** The trim screen for the n-th video of a fresh 6 s / 3 s album, opened from the home tool. */
    private InterceptFragment open(MainActivity main, int n) throws Exception {
        Robolectric.setupContentProvider(AlbumPickerTest.Media.class, MediaStore.AUTHORITY);
        AppStart.home(main).getView().findViewById(R.id.tool_interception).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof SelectFragment && main.getTopFragment().getView() != null));
        SelectFragment picker = (SelectFragment) main.getTopFragment();
        ViewGroup[] grid = new ViewGroup[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment tab : picker.getChildFragmentManager().getFragments()) {
                if (tab.getView() != null && tab.getView().findViewById(R.id.recyclerView) != null) {
                    grid[0] = tab.getView().findViewById(R.id.recyclerView);
                }
            }
            return grid[0] != null && grid[0].getChildCount() == 3;
        }));
        grid[0].getChildAt(n).performClick();
        picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof InterceptFragment && main.getTopFragment().getView() != null));
        return (InterceptFragment) main.getTopFragment();
    }

    private void album() throws Exception {
        EditorSetup.reset();
        long now = System.currentTimeMillis() / 1000;
        AlbumPickerTest.Media.rows.clear();
        for (int i = 0; i < 2; i++) {
            String clip = EditorSetup.video(tmp.getRoot(), "v" + i + ".mp4", 6 - 3 * i);
            AlbumPickerTest.Media.rows.add(new Object[]{i + 1, clip, "video/mp4",
                    new File(clip).length(), now - i, 6000L - 3000 * i, 320, 240, 3, "20", "Trips"});
        }
    }

    private static long ms(String frame) {
        return Long.parseLong(frame.replaceAll("(?s).* ms=(\\d+) .*", "$1"));
    }

    /** Saves at 480P and returns the composed frames. */
    private static List<String> save(MainActivity main, View page) throws Exception {
        page.findViewById(R.id.save_btn).performClick();
        RecyclerView rows = page.findViewById(R.id.quality_recycler);
        String low = main.getString(R.string.quality_480p);
        assertTrue(AppStart.idleUntil(() -> rows.isShown() && PanelHost.find(rows, low) != null));
        PanelHost.tap(rows, low);
        return AppStart.exportedFrames(main);
    }

    private static void inOrder(List<String> frames) {
        for (int i = 1; i < frames.size(); i++) {
            long step = ms(frames.get(i)) - ms(frames.get(i - 1));
            assertTrue(frames.get(i), step > 0 && step <= 80);
        }
    }

    /** Back on home, the other video trimmed and saved: its frames, in order, of that video only. */
    private List<String> otherVideoSaved(MainActivity main) throws Exception {
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof HomePageFragment));
        AppStart.idle(1000);
        InterceptFragment other = open(main, 1);
        AppStart.idle(1000);
        List<String> frames = save(main, other.getView());
        inOrder(frames);
        for (String f : frames) {
            assertTrue(f, f.contains("v1.mp4") && !f.contains("v0.mp4"));
        }
        return frames;
    }

    /** Back out of the trim screen, then trim the other video: the saved file holds that video only, in order. */
    @Test
    public void backThenTheOtherVideo() throws Exception {
        album();
        MainActivity main = AppStart.launch(null);
        InterceptFragment trim = open(main, 0);
        trim.getView().findViewById(R.id.iv_back).performClick();
        List<String> frames = otherVideoSaved(main);
        assertEquals(frames.get(0), 0, ms(frames.get(0)));
        assertEquals(3000, ms(frames.get(frames.size() - 1)) + 67, 100);
    }

    /** On a phone screen a finger on the trim screen's back button leaves it for home. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void fingerOnBackLeaves() throws Exception {
        album();
        MainActivity main = AppStart.launch(null);
        View back = open(main, 0).getView().findViewById(R.id.iv_back);
        assertTrue(AppStart.idleUntil(() -> back.isShown() && back.getWidth() > 0));
        EditorSetup.finger(back);
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof HomePageFragment));
    }

    /** A trim saved, Finish back home, then the other video trimmed: the second file holds that video only. */
    @Test
    public void secondTrimInARow() throws Exception {
        album();
        MainActivity main = AppStart.launch(null);
        InterceptFragment trim = open(main, 0);
        AppStart.idle(1000);
        save(main, trim.getView());
        main.getTopFragment().getView().findViewById(R.id.finish_btn).performClick();
        List<String> frames = otherVideoSaved(main);
        assertEquals(3000, ms(frames.get(frames.size() - 1)) + 67, 100);
    }

    /** On a phone screen a finger draws the end handle in by a quarter of the strip: the saved file holds the video's first three quarters. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the strip's nine-patch frame
    public void fingerDrawsTheEndIn() throws Exception {
        album();
        MainActivity main = AppStart.launch(null);
        InterceptFragment trim = open(main, 0);
        View strip = trim.getView().findViewById(R.id.split_slide_view);
        assertTrue(AppStart.idleUntil(() -> strip.isShown() && strip.getWidth() > 0));
        AppStart.idle(1000);
        // at rest the handles stand 20 dp in from the edges, and their gap less 32 dp spans the whole 6 s video
        float dp = strip.getResources().getDisplayMetrics().density;
        float in = (strip.getWidth() - 72 * dp) / 4;
        int[] at = new int[2];
        strip.getLocationOnScreen(at);
        View screen = strip.getRootView();
        float x = at[0] + strip.getWidth() - 30 * dp, y = at[1] + strip.getHeight() / 2f;
        // the finger on the end handle moves in, the window's frames drawn as it goes (the strip reads its edges from
        // the last one drawn), rests and lifts
        drawn(screen);
        EditorSetup.touch(screen, x, y, MotionEvent.ACTION_DOWN);
        for (float to : new float[]{x - in / 2, x - in, x - in}) {
            EditorSetup.touch(screen, to, y, MotionEvent.ACTION_MOVE);
            drawn(screen);
        }
        EditorSetup.touch(screen, x - in, y, MotionEvent.ACTION_UP);
        List<String> frames = save(main, trim.getView());
        inOrder(frames);
        assertEquals(frames.get(0), 0, ms(frames.get(0)));
        assertEquals(4500, ms(frames.get(frames.size() - 1)) + 67, 50);
    }

    private static void drawn(View screen) {
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
