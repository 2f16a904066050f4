package com.media.editor.material.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.media.editor.AppStart;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.PanelHost;
import com.media.editor.stickerstore.view.StickerTabLayout;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * J39, a moving sticker: the sticker panel's Rings tab (backend classify 5402) holds Bubbles, a short video; its tap
 * downloads it and adds it at the play head as an overlay on the engine's sticker track (EditFragment.addMaterial's
 * video branch). Apart from StickerPanelTest: FileDownloader's service and the material folders are the process's,
 * so a second start in one JVM would find the first one's.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerOverlayTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void movingStickerIsAddedAsAnOverlay() throws Exception {
        Activity activity = EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.sticker));
        StickerClassifyFragment[] panel = new StickerClassifyFragment[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment f : StickerPanelTest.all(editor)) {
                panel[0] = f instanceof StickerClassifyFragment ? (StickerClassifyFragment) f : panel[0];
            }
            return panel[0] != null && ((StickerTabLayout) panel[0].getView().findViewById(R.id.sticker_tl)).getTabs() != null;
        }));
        int rings = -1;
        for (int i = 0; i < panel[0].animationClassifies.size(); i++) {
            rings = "Rings".equals(panel[0].animationClassifies.get(i).getTitle()) ? i : rings;
        }
        ((StickerTabLayout) panel[0].getView().findViewById(R.id.sticker_tl)).getTabs().get(rings).performClick();
        StickerTabItemFragment[] page = new StickerTabItemFragment[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment f : StickerPanelTest.all(editor)) {
                if (f instanceof StickerTabItemFragment && f.isVisible() && ((StickerTabItemFragment) f).gridView.getChildCount() == 2
                        && "Bubbles".equals(((StickerTabItemFragment) f).materials.get(1).getTitle())) {
                    page[0] = (StickerTabItemFragment) f;
                }
            }
            return page[0] != null;
        }));

        // the tap downloads Bubbles (FileDownloader's service runs in the app's process) beside the home's pre-download of it, and adds it
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        page[0].gridView.performItemClick(page[0].gridView.getChildAt(1), 1, 1);
        assertTrue(AppStart.idleUntil(() -> {
            AppStart.runStartedDownloadService(activity.getApplication());
            return editor_context.getInstance().getPipStickers().size() == 1;
        }));
        PIPVideoSticker overlay = editor_context.getInstance().getPipStickers().get(0);
        assertEquals(page[0].materials.get(1).getFilePath(), overlay.getPath());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/catalogue/files/pip/bubbles.mp4")),
                Files.readAllBytes(Paths.get(overlay.getPath())));
        assertEquals(overlay.getPath(), editor_context.getInstance().getVideoEditor().getStickerClip(overlay.getId()).getUri());
        assertEquals(0, overlay.getStartTime());

        // added with loop on, its 25 frames run again and again over its span on the export, and it is on no other frame
        List<String> frames = EditorSetup.export(editor, 0);
        int from = (int) (overlay.getStartTime() / 40), to = (int) (overlay.getEndTime() / 40);
        assertTrue(to - from > 25 && to <= frames.size());
        for (int f = 0; f < frames.size(); f++) {
            boolean on = f >= from && f < to;
            assertEquals(frames.get(f), on, frames.get(f).contains(overlay.getPath() + (on ? " src=" + (f - from) % 25 + " " : "")));
        }
    }
}
