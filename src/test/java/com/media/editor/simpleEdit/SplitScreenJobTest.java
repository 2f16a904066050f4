package com.media.editor.simpleEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.scan.MediaBean;
import com.media.editor.fragment.SelectedItemAdapter;
import com.media.editor.video.StickerController;

import engine.standin.Mp4Writer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J34: split-screen video, from the home screen's tool as a person opens it. */
@RunWith(RobolectricTestRunner.class)
public class SplitScreenJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    private MediaBean video(String name, int seconds) throws Exception {
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < seconds * 25; i++) {
            frames.add(new byte[]{(byte) i});
        }
        long[] durations = new long[frames.size()];
        Arrays.fill(durations, 40000L);
        String path = new File(tmp.getRoot(), name).getAbsolutePath();
        new Mp4Writer().track("vide", 320, 240, frames, durations).write(path);
        MediaBean bean = new MediaBean();
        bean.type = MediaBean.TYPE_VIDEO;
        bean.path = path;
        bean.videoPath = path;
        bean.width = 320;
        bean.height = 240;
        bean.duration = seconds * 1000L;
        return bean;
    }

    private static Fragment_SplitScreen splitScreen(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_SplitScreen) {
                return (Fragment_SplitScreen) f;
            }
        }
        return null;
    }

    @Test
    public void pickedVideosFillTheLayoutsSlotsAndReachThePlayer() throws Exception {
        MainActivity main = AppStart.launch(null);
        AppStart.home(main).startSplitScreen(true);
        AppStart.idle(1000);
        Fragment_SplitScreen split = splitScreen(main);
        assertNotNull(split);
        int slots = split.getOutlineData().itemCount;
        assertEquals(slots, split.activeItemViews.size());

        // the picker opens for every empty slot and hands the picked media back
        split.dealAddAllRes(null, 0, null, null);
        AppStart.idle(500);
        List<MediaBean> picked = new ArrayList<>();
        ArrayList<SelectedItemAdapter.Item> items = new ArrayList<>();
        for (int i = 0; i < slots; i++) {
            picked.add(video("side" + i + ".mp4", 2 + i));
        }
        split.OnAddResList(picked, items, null);
        AppStart.idle(1000);

        int stickers = 0;
        for (int i = 0; i < slots; i++) {
            PipSplitView slot = split.activeItemViews.get(i);
            assertEquals(picked.get(i).path, slot.getMediaBean().path);
            assertTrue(StickerController.getInstance().getStickerMap().containsValue(slot.sticker));
            stickers++;
        }
        assertEquals(slots, stickers);
    }
}
