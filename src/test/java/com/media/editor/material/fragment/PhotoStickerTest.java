package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.SelectChildBaseFragment;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.callback.DownloadCallback;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.selectResoure.AlbumPickerTest;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.PIPVideoSticker;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A custom sticker from a photo: in the sticker panel's Customize tab (classify 1000) the add entry opens the picker
 * (pictures); the picked photo is saved as a custom material (StickerHelper.downloadPipList) and, once saved, the tab
 * taps it for the person (ListLoadCallback -> handleItemClick), which adds it to the editor as a picture sticker. The
 * tab starts with one photo saved: its empty state is not shown here.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoStickerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    private String photo(String name) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void pickedPhotoBecomesASticker() throws Exception {
        MainActivity activity = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        StickerClassifyFragment panel = StickerPanelTest.openPanel(activity, editor);
        assertEquals("Customize", panel.animationClassifies.get(0).getTitle());

        // an earlier photo, saved in the Customize tab's folder as a pick saves it
        String dir = MaterialPaths.STICKER_ROOT + "54" + File.separator + "customize" + File.separator;
        StickerHelper saver = new StickerHelper(panel);
        CopyOnWriteArrayList<PIPMaterialBean> saved = new CopyOnWriteArrayList<>(Arrays.asList(saver.createAddPipBean("1000")));
        boolean[] done = new boolean[1];
        saver.downloadPipList(dir, saved, new ArrayList<>(Arrays.asList(photo("first.png"))), new DownloadCallback() {
            public void onSuccess(Object o) { done[0] = true; }
            public void onFailure(Throwable t, String s) { }
            public void onStart() { }
        });
        assertTrue(AppStart.idleUntil(() -> done[0]));

        // the Customize tab shows its add entry and the saved photo
        StickerTabItemFragment page = StickerPanelTest.openTab(panel, editor, 0, f -> f.materials.get(0).isCustomerAdd);
        assertEquals("first", page.materials.get(1).getTitle());

        // the album holds a second photo; the add entry opens the picker, the person ticks it and goes on
        String second = photo("second.png");
        AlbumPickerTest.Media.rows.clear();
        AlbumPickerTest.Media.rows.add(new Object[]{1, second, "image/png", new File(second).length(),
                System.currentTimeMillis() / 1000, 0L, 200, 100, 1, "10", "Camera"});
        Robolectric.setupContentProvider(AlbumPickerTest.Media.class, MediaStore.AUTHORITY);
        AppStart.idle(500); // the picker opens on a tap half a second after the last one let through (the bar's)
        page.gridView.performItemClick(page.gridView.getChildAt(0), 0, 0);
        assertTrue(AppStart.idleUntil(() -> activity.getTopFragment() instanceof SelectFragment && activity.getTopFragment().getView() != null));
        SelectFragment picker = (SelectFragment) activity.getTopFragment();
        ViewGroup[] grid = new ViewGroup[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment tab : picker.getChildFragmentManager().getFragments()) {
                if (tab instanceof SelectChildBaseFragment && tab.getView() != null) {
                    grid[0] = tab.getView().findViewById(R.id.recyclerView);
                }
            }
            return grid[0] != null && grid[0].getChildCount() == 2; // and the footer
        }));
        grid[0].getChildAt(0).performClick();
        picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();

        // the photo is saved beside the first one and added at the play head, on the engine's sticker track
        assertTrue(AppStart.idleUntil(() -> editor.currentSticker != null));
        String copy = dir + "second.png";
        assertEquals(3, page.materials.size());
        assertEquals(second, page.materials.get(1).oriPath);
        assertEquals(copy, panel.getCurrentStickerPath());
        assertEquals(1, editor_context.getInstance().getPipStickers().size());
        PIPVideoSticker sticker = editor_context.getInstance().getPipStickers().get(0);
        assertSame(sticker, editor.currentSticker);
        assertSame(sticker, StickerController.getInstance().getSticker(sticker.getIndex()));
        assertEquals(copy, sticker.getPath());
        assertEquals(0, sticker.getStartTime());
        assertEquals(copy, editor_context.getInstance().getVideoEditor().getStickerClip(sticker.getId()).getUri());
    }
}
