package com.media.editor.material.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import com.media.editor.AppStart;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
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
 * A moving sticker: the sticker panel's Rings tab (backend classify 5402) holds Bubbles, a short video; its tap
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
        StickerClassifyFragment panel = StickerPanelTest.openPanel(activity, editor);
        int rings = -1;
        for (int i = 0; i < panel.animationClassifies.size(); i++) {
            rings = "Rings".equals(panel.animationClassifies.get(i).getTitle()) ? i : rings;
        }
        StickerTabItemFragment page = StickerPanelTest.openTab(panel, editor, rings, f -> "Bubbles".equals(f.materials.get(1).getTitle()));

        // the tap downloads Bubbles (FileDownloader's service runs in the app's process) beside the home's pre-download of it, and adds it
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        page.gridView.performItemClick(page.gridView.getChildAt(1), 1, 1);
        assertTrue(AppStart.idleUntil(() -> {
            AppStart.runStartedDownloadService(activity.getApplication());
            return editor_context.getInstance().getPipStickers().size() == 1;
        }));
        PIPVideoSticker overlay = editor_context.getInstance().getPipStickers().get(0);
        assertEquals(page.materials.get(1).getFilePath(), overlay.getPath());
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
