package com.media.editor.material.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.media.editor.MainActivity;
import com.media.editor.material.PanelHost;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;

import engine.standin.Mp4Writer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** J42: the volume panel sets a clip's volume and fade-in as the editor opens it for the selected clip. */
@RunWith(RobolectricTestRunner.class)
public class VolumeSlowEditFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void volumeAndFadeInReachTheClip() throws Exception {
        MainActivity main = PanelHost.start();
        String path = new File(tmp.getRoot(), "clip.mp4").getAbsolutePath();
        new Mp4Writer().track("vide", 320, 240, 10_000, 40, new byte[]{1}).write(path);
        MediaBean bean = new MediaBean();
        bean.type = MediaBean.TYPE_VIDEO;
        bean.path = path;
        bean.videoPath = path;
        MediaData clip = new MediaData();
        AlbumSelectUtils.getInstance().fillFromVideo(clip, bean);
        editor_context.getInstance().addClip(clip);

        VolumeSlowEditFragment panel = new VolumeSlowEditFragment();
        panel.setLayoutMode(0);
        panel.setEditData(clip);
        panel.onPositionChanged(android.R.id.content);
        panel.showWithHeightAnimated(main.getSupportFragmentManager(), VolumeSlowEditFragment.TAG, 500, false);
        PanelHost.idle(500);
        panel.setVolume(40);
        panel.applyFadeIn(true, 2000, "2.0s");
        PanelHost.idle(200);
        MediaData edited = editor_context.getInstance().getClipAt(editor_context.getInstance().getClipList().indexOf(clip));
        assertEquals(40, edited.volume);
        assertTrue(edited.bVolumeEaseIn);
        assertEquals(2000, edited.fadeInTime);
    }
}
