package com.media.editor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.mainedit.ProjectListManager;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

/** J07: a saved draft is listed on the drafts page opened from the home, renaming it writes the new name into the draft, and tapping it opens it in the editor. */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();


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
        assertEquals("Videos 1", drafts.tabTitles.get(0));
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

    /** J07: a draft that the editor saved opens again from the drafts page with its clip when its row is tapped. */
    @Test
    public void tappedDraftOpensInEditor() throws Exception {
        com.media.editor.fragment.EditorSetup.reset();
        String clip = com.media.editor.fragment.EditorSetup.video(tmp.getRoot(), "d.mp4", 2);
        MainActivity main = AppStart.launch(null);
        AppStart.home(main).handleClick(R.id.layout_video, true);
        AppStart.idle(1000);
        com.media.editor.effect.SelectFragment picker = (com.media.editor.effect.SelectFragment) main.getTopFragment();
        picker.processSelectedMedia(java.util.Arrays.asList(com.media.editor.fragment.EditorSetup.bean(clip)), main, picker, false, null);
        AppStart.idle(2000);
        assertTrue(main.getTopFragment() instanceof com.media.editor.fragment.EditFragment);
        String draft = com.media.editor.uiInterface.FlowLogToFile.getInstance().getProjectPath();
        // an edit writes the project, and leaving the editor keeps it as a draft
        com.media.editor.fragment.EditorSetup.editor().updateSpeed(0, 2.0);
        AppStart.idle(500);
        main.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        AppStart.idle(1000);

        // the next start, with a fresh editor: the drafts page lists the saved draft, and tapping its row opens it
        com.media.editor.fragment.EditorSetup.reset();
        main = AppStart.launch(null);
        AppStart.home(main).getView().findViewById(R.id.project_container).performClick();
        AppStart.idle(1000);
        ProjectListFragment list = (ProjectListFragment) ((ProjectDraftFragment) main.getTopFragment()).pagerAdapter.getItem(0);
        java.util.List<com.media.editor.mainedit.MyProjectItem> items = ProjectListManager.getInstance().getItems(false);
        int row = -1;
        for (int k = 0; k < items.size(); k++) {
            if (items.get(k).file.getAbsolutePath().equals(new File(draft).getAbsolutePath())) {
                row = k;
            }
        }
        assertTrue(draft, row >= 0);
        ProjectAdapter adapter = (ProjectAdapter) ((androidx.recyclerview.widget.RecyclerView) list.getView().findViewById(R.id.project_rv)).getAdapter();
        adapter.onItemClickListener.onItemClick(null, row);
        MainActivity opened = main;
        assertTrue(AppStart.idleUntil(() -> opened.getTopFragment() instanceof com.media.editor.fragment.EditFragment));
        java.util.List<com.media.editor.uiInterface.MediaData> clips = com.media.editor.video.EditorController.getInstance().getClipList();
        assertEquals(1, clips.size());
        assertEquals(clip, clips.get(0).path);
        assertEquals(2.0, clips.get(0).dbSpeed, 0.001);
        // the other test of this class counts the drafts
        new File(draft).delete();
        new File(draft + ".backups").delete();
        ProjectListManager.getInstance().load();
    }
}
