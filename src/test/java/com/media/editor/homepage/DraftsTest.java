package com.media.editor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.mainedit.ProjectListManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

/** J07: a saved draft is listed on the drafts page opened from the home, and renaming it writes the new name into the draft. */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void draftIsListedAndRenamed() throws Exception {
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

        new ProjectActionListener(list).onRenameClick(0);
        AppStart.idle(300);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edit_text)).setText("Holiday");
        dialog.findViewById(R.id.sure_btn).performClick();
        AppStart.idle(300);
        assertEquals(1, ProjectListManager.getInstance().getItems(false).size());
        assertEquals("Holiday", ProjectListManager.getInstance().getItems(false).get(0).name);
        assertTrue(new String(java.nio.file.Files.readAllBytes(draft.toPath())).contains("\"projectName\":\"Holiday\""));
    }
}
