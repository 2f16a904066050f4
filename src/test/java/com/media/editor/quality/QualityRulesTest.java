/*
 * Opens MainActivity, runs one generated 3840 x 2160, 3 s video through
 * SelectFragment.processSelectedMedia so EditFragment holds a project, then asks QualitySelector
 * for its export rows. The first row must be scaled down to even sides with a short side of 1080.
 * The other rows must carry fixed bitrates in their position field and titles that
 * formatSizeForRes gives back unchanged when it is called again with the same values.
 */
package com.media.editor.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.media.editor.MainActivity;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.homepage.ProjectInfo;
import com.media.editor.scan.MediaBean;

import engine.standin.Mp4Writer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The export rows QualitySelector builds for the editor's project: their order and bitrates, sources above 1080p
 * brought down to a short side of 1080 and a long side of at most 1920, and the size estimate that the list shows
 * when it is refreshed equal to the one it was built with.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void rowsOfA4kProject() throws Exception {
        // The full lifecycle up to resume is needed before media can be added.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
        idle();
        // The selected list holds only the generated video; the other arguments are passed as null
        // or false.
        new SelectFragment().processSelectedMedia(Collections.singletonList(video(new File(tmp.getRoot(), "uhd.mp4"), 3840, 2160, 3)),
                main, null, false, null);
        idle();
        assertNotNull(EditFragment.getInstance());

        List<ProjectInfo> rows = QualitySelector.getInstance().buildQualityList(main, false);
        ProjectInfo original = rows.get(0);
        // For 3840 x 2160 the short side 2160 is halved to 1080, and at 16:9 the long side becomes
        // 1920, within the limit.
        assertEquals(1080, Math.min(original.width, original.height));
        assertTrue(Math.max(original.width, original.height) <= 1920);
        // Both sides must be even.
        assertEquals(0, original.width % 2);
        assertEquals(0, original.height % 2);
        // original, 1080, 720, 480
        assertEquals(5 * 1024 * 1024, rows.get(1).position);
        assertEquals(4 * 1024 * 1024, rows.get(2).position);
        assertEquals(2 * 1024 * 1024, rows.get(3).position);
        for (int i = 1; i < rows.size(); i++) {
            // Starts at 1 because the original row is not checked here; the 3 passed here is also
            // the generated clip's length in seconds.
            assertEquals(rows.get(i).title, QualitySelector.getInstance().formatSizeForRes(i, rows.get(i).position, 3));
        }
        assertEquals("0.41", rows.get(3).title);
    }

    private static MediaBean video(File file, int width, int height, int seconds) throws Exception {
        List<byte[]> frames = new ArrayList<>();
        // One frame per 1/25 s, 75 for 3 s; each one byte holds its own index, which stays below
        // 128 at this length.
        for (int i = 0; i < seconds * 25; i++) {
            frames.add(new byte[]{(byte) i});
        }
        long[] durations = new long[frames.size()];
        // Every frame gets the same duration value, 40000.
        Arrays.fill(durations, 40000L);
        // The writer builds a single video track of the given size, so the project reads its
        // dimensions from this file.
        new Mp4Writer().track("vide", width, height, frames, durations).write(file.getAbsolutePath());
        MediaBean bean = new MediaBean();
        bean.type = MediaBean.TYPE_VIDEO;
        bean.path = file.getAbsolutePath();
        bean.videoPath = file.getAbsolutePath();
        return bean;
    }

    /**
     * Two seconds of main-looper time so tasks posted by the activity and the media selection run
     * before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
