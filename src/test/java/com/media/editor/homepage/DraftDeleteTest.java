package com.media.editor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;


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
        AppStart.home(main).getView().findViewById(R.id.project_container).performClick();
        AppStart.idle(1000);
        ProjectDraftFragment drafts = (ProjectDraftFragment) main.getTopFragment();
        assertTrue(drafts.tabTitles.get(0).endsWith(" 1"));
        ProjectListFragment list = (ProjectListFragment) drafts.pagerAdapter.getItem(0);

        assertTrue(list.isAdded());
        assertEquals("Trip", ProjectListManager.getInstance().getItems(false).get(0).name);

        new ProjectActionListener(list).onDeleteClick(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.sure_btn).performClick();
        AppStart.idle(500);
        assertFalse(draft.exists());
        assertTrue(ProjectListManager.getInstance().getItems(false).isEmpty());
        assertTrue(drafts.tabTitles.get(0).endsWith(" 0"));
        // nothing of it comes back at the next start
        ProjectListManager.getInstance().load();
        assertTrue(ProjectListManager.getInstance().getItems(false).isEmpty());
    }
}
