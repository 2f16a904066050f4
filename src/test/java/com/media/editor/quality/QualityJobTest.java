package com.media.editor.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.homepage.ProjectInfo;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.PrefHelper;
import com.media.editor.video.VideoSettingController;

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
 * J14: in the editor of a started program the export quality list comes from QualitySelector; the chosen row
 * decides the resolution that the export hands to VideoSettingController.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void theChosenRowSetsTheExportResolution() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
        idle();
        new SelectFragment().processSelectedMedia(Collections.singletonList(video(new File(tmp.getRoot(), "clip.mp4"), 3)),
                main, null, false, null);
        idle();
        EditFragment editor = EditFragment.getInstance();
        assertNotNull(editor);

        // rows: original, 1080, 720, 480, GIF; the 480 row is chosen (stored as the row's tap stores it)
        RecyclerView rows = editor.getView().findViewById(R.id.quality_recycler);
        assertEquals(5, rows.getAdapter().getItemCount());
        PrefHelper.putValue(main, QualitySelector.QUALITY_SELECT_KEY, 3);
        List<ProjectInfo> items = QualitySelector.getInstance().buildQualityList(main, false);
        assertNotEquals(items.get(0).width, items.get(3).width);

        editor.doNext(false);
        idle();
        assertEquals(items.get(3).width, VideoSettingController.getInstance().getResolutionWidth());
        assertEquals(items.get(3).height, VideoSettingController.getInstance().getResolutionHeight());
    }

    private static MediaBean video(File file, int seconds) throws Exception {
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < seconds * 25; i++) {
            frames.add(new byte[]{(byte) i});
        }
        long[] durations = new long[frames.size()];
        Arrays.fill(durations, 40000L);
        new Mp4Writer().track("vide", 320, 240, frames, durations).write(file.getAbsolutePath());
        MediaBean bean = new MediaBean();
        bean.type = MediaBean.TYPE_VIDEO;
        bean.path = file.getAbsolutePath();
        bean.videoPath = file.getAbsolutePath();
        return bean;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
