/*
 * Drives the app from the home screen's mosaic tool, through picking a video, to the mosaic panel,
 * then taps the panel's left position. It checks two levels: the editor holds one pixelation
 * overlay, and the engine's play list holds a "movit.pixelation" filter whose rectangle starts at
 * the frame's left top corner.
 */
package com.media.editor.material.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme_glue.Filter;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A mosaic over a corner of the video, from the home screen's mosaic tool, as the engine keeps it. */
@RunWith(RobolectricTestRunner.class)
public class MosaicJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs once before the class's tests, so the backend is already started when any test begins.
     */
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void mosaicOverTheLeftTopCornerReachesTheEngine() throws Exception {
        MainActivity main = (MainActivity) EditorSetup.start();
        AppStart.home(main).getView().findViewById(R.id.tool_mosaic).performClick();
        AppStart.idle(1000);
        // The tool's tap alone sets this entry type, before any video is picked.
        assertEquals(EntryTypeEnum.PIXELATE, MainActivity.currentEntryType);
        // a video is picked: the editor opens on its mosaic panel
        EditorSetup.open(main, tmp.getRoot(), 3);
        EditorSetup.idle();
        PixelationFragment pixel = PixelationFragment.instance;
        assertNotNull(pixel);
        assertTrue(pixel.viewReady);

        pixel.getView().findViewById(R.id.tv_pixelation_pos_left).performClick();
        // frames as the device draws them, every 16 ms
        for (int i = 0; i < 10; i++) {
            // Ten idles of 16 ms move the main looper 160 ms in frame-sized steps rather than one
            // jump.
            AppStart.idle(16);
        }
        EditorSetup.idle();

        List<PIPVideoSticker> pips = editor_context.getInstance().getPipStickers();
        assertEquals(1, pips.size());
        assertTrue(pips.get(0).isPixelation());
        Filter mosaic = editor_context.getInstance().getVideoEditor().getJniPlayList().findFilter("movit.pixelation");
        assertNotNull(mosaic);
        // The default of -1 makes a missing key fail this check rather than pass.
        assertEquals(20, mosaic.getDouble("pixel", -1), 1e-6);
        double left = mosaic.getDouble("left", -1);
        double top = mosaic.getDouble("top", -1);
        // Both near edges lie within 0.05 of zero, which puts the rectangle at the left top
        // corner.
        assertTrue(Math.abs(left) < 0.05 && Math.abs(top) < 0.05);
        // Far edges past the near ones mean the rectangle has a nonzero width and height.
        assertTrue(mosaic.getDouble("right", -1) > left && mosaic.getDouble("bottom", -1) > top);
    }
}
