package com.media.editor.simpleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.SelectChildBaseFragment;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.selectResoure.AlbumPickerTest;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J34: split-screen video, from the home screen's tool as a person opens it, to the exported file. */
@RunWith(RobolectricTestRunner.class)
public class SplitScreenJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void eachSlotsVideoIsExportedOnceInItsOwnPlace() throws Exception {
        EditorSetup.reset();
        long now = System.currentTimeMillis() / 1000;
        AlbumPickerTest.Media.rows.clear();
        for (int i = 0; i < 3; i++) {
            String clip = EditorSetup.video(tmp.getRoot(), "side" + i + ".mp4", 2 + i);
            AlbumPickerTest.Media.rows.add(new Object[]{i + 1, clip, "video/mp4", new File(clip).length(), now - i,
                    2000L + 1000 * i, 320, 240, 3, "20", "Trips"});
            // what the device's media framework reads from the file (the export's cover takes a frame of each)
            ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(2000 + 1000 * i));
            ShadowMediaMetadataRetriever.addFrame(clip, 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        }
        Robolectric.setupContentProvider(AlbumPickerTest.Media.class, android.provider.MediaStore.AUTHORITY);
        MainActivity main = AppStart.launch(null);
        AppStart.home(main).getView().findViewById(R.id.tool_split_screen).performClick();
        AppStart.idle(1000);
        Fragment_SplitScreen split = (Fragment_SplitScreen) main.getTopFragment();
        assertEquals(3, split.getOutlineData().itemCount);

        // each slot's add opens the picker: the person ticks a video there and goes on
        int[] slots = {R.id.edit_layout_a, R.id.edit_layout_b, R.id.edit_layout_c};
        for (int i = 0; i < 3; i++) {
            split.getView().findViewById(slots[i]).findViewById(R.id.left_add_layout).performClick();
            AppStart.idle(1000);
            SelectFragment picker = (SelectFragment) main.getTopFragment();
            ViewGroup[] grid = new ViewGroup[1];
            assertTrue(AppStart.idleUntil(() -> {
                for (Fragment tab : picker.getChildFragmentManager().getFragments()) {
                    ViewGroup list = tab instanceof SelectChildBaseFragment && tab.getView() != null
                            ? tab.getView().findViewById(R.id.recyclerView) : null;
                    if (list != null && list.getChildCount() == 4) { // the video tab: three videos and the footer
                        grid[0] = list;
                    }
                }
                return grid[0] != null;
            }));
            grid[0].getChildAt(i).performClick();
            picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();
            int slot = i;
            assertTrue(AppStart.idleUntil(() -> main.getTopFragment() == split && split.activeItemViews.get(slot).getMediaBean() != null));
        }

        // Export, then the first quality row
        split.getView().findViewById(R.id.next).performClick();
        AppStart.idle(500);
        ((RecyclerView) split.getView().findViewById(R.id.quality_recycler)).getChildAt(0).performClick();
        List<String> frames = AppStart.exportedFrames(main);
        // as long as the longest video (4 s); each video on the frame once while it lasts (2, 3, 4 s), in its slot's third
        assertEquals(100, frames.size());
        Pattern centreY = Pattern.compile("transform_rect=[\\d.]+%/([\\d.]+)%");
        for (int f = 0; f < frames.size(); f++) {
            for (int i = 0; i < 3; i++) {
                String[] around = frames.get(f).split("side" + i + "\\.mp4", -1);
                assertEquals(frames.get(f), f < 25 * (2 + i) ? 2 : 1, around.length);
                if (around.length == 2) {
                    Matcher rect = centreY.matcher(around[1]);
                    assertTrue(rect.find());
                    assertEquals(frames.get(f), (2 * i + 1) / 6.0, Double.parseDouble(rect.group(1)) / 100, 0.01);
                }
            }
        }
    }
}
