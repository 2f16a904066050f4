package com.media.editor.material.newlut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.media.editor.MainActivity;
import com.media.editor.material.PanelHost;
import com.media.editor.material.lut.LutItem;
import com.media.editor.material.lut.LutManager;
import com.media.editor.material.lut.LutType;
import com.media.editor.video.EditorController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** J43: the filter panel lists the LUT filters that the program copied from its assets and applies the one picked. */
@RunWith(RobolectricTestRunner.class)
public class NewLutFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void pickedFilterBecomesTheGlobalLut() throws Exception {
        MainActivity main = PanelHost.start();
        // MainActivity loads the LUTs a while after it opens
        assertTrue("no LUT loaded", PanelHost.await(() -> !LutManager.getInstance().getLutItems().isEmpty()));
        for (LutItem item : LutManager.getInstance().getLutItems()) {
            assertTrue(item.filename, new File(item.filename).isFile());
        }
        NewLutFragment panel = PanelHost.show(main, NewLutFragment.getInstance());
        int type = -1;
        for (int i = 0; i < panel.lutTypes.size() && type < 0; i++) {
            LutType lutType = panel.lutTypes.get(i);
            if (lutType != null && lutType.list != null && lutType.list.size() > 1) {
                type = i;
            }
        }
        assertTrue("no filter group shown", type >= 0);
        LutItem picked = panel.lutTypes.get(type).list.get(1);
        panel.onItemClick(type, 1, null, false, false);
        PanelHost.idle(200);
        assertEquals(picked.filename, EditorController.getInstance().getLutGlobal().sLutPath);
    }
}
