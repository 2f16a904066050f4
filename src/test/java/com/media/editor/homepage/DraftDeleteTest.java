package com.media.editor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;


import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.mainedit.ProjectListManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

/** J07: deleting a draft from the drafts page (after the confirmation) takes it off the list and off the disk. */
@RunWith(RobolectricTestRunner.class)
public class DraftDeleteTest {

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void deletedDraftLeavesListAndDisk() throws Exception {
        File dir = new File(ProjectListManager.getInstance().getProjectDir());
        dir.mkdirs();
        File draft = new File(dir, "1700000000000.txt");
        try (FileWriter w = new FileWriter(draft)) {
            w.write("{\"materialType\":0,\"projectName\":\"Trip\",\"clipsCount\":2}");
        }
        MainActivity main = AppStart.launch(null);
        ProjectDraftFragment drafts = DraftsTest.openDrafts(main, 1);
        assertTrue(drafts.tabTitles.get(0).endsWith(" 1"));
        assertEquals("Trip", ProjectListManager.getInstance().getItems(false).get(0).name);

        // the row's delete button, then the confirmation's Delete
        DraftsTest.list(drafts).getChildAt(0).findViewById(R.id.iv_project_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.sure_btn).performClick();
        assertTrue(AppStart.idleUntil(() -> DraftsTest.list(drafts).getVisibility() == View.GONE));
        assertFalse(draft.exists());
        assertTrue(ProjectListManager.getInstance().getItems(false).isEmpty());
        assertTrue(drafts.tabTitles.get(0).endsWith(" 0"));
        // nothing of it comes back at the next start
        ProjectListManager.getInstance().load();
        assertTrue(ProjectListManager.getInstance().getItems(false).isEmpty());
    }
}
