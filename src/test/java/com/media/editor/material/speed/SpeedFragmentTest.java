package com.media.editor.material.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.material.PanelHost;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.uiInterface.MediaData;

import engine.standin.Mp4Writer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** J44: the clip speed panel fits a 20 s clip into the 10 s preset and applies the speed to the clip. */
@RunWith(RobolectricTestRunner.class)
public class SpeedFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void tenSecondPresetDoublesTheSpeed() throws Exception {
        MainActivity main = PanelHost.start();
        String path = new File(tmp.getRoot(), "clip.mp4").getAbsolutePath();
        new Mp4Writer().track("vide", 320, 240, 20_000, 40, new byte[]{1}).write(path);
        MediaBean bean = new MediaBean();
        bean.type = MediaBean.TYPE_VIDEO;
        bean.path = path;
        bean.videoPath = path;
        MediaData clip = new MediaData();
        AlbumSelectUtils.getInstance().fillFromVideo(clip, bean);
        editor_context.getInstance().addClip(clip);
        int index = editor_context.getInstance().getClipList().indexOf(clip);

        boolean[] confirmed = new boolean[1];
        SpeedFragment panel = SpeedFragment.newInstance(new SpeedFragment.SpeedBean());
        panel.initWithClip(index, (target, ratio, reverse) -> confirmed[0] = true);
        PanelHost.show(main, panel);
        panel.getView().findViewById(R.id.ll_time_speed_10s).performClick();
        PanelHost.idle(300);
        panel.confirm();
        PanelHost.idle(300);
        assertTrue("listener not told", confirmed[0]);
        assertEquals(2.0, editor_context.getInstance().getClipAt(index).dbSpeed, 0.001);
    }
}
