/*
 * Two tests check that a draft the user removes leaves both the list ProjectListManager keeps and
 * the project directory on disk. The first test writes a draft file by hand before launch, opens
 * the drafts page, and deletes the draft with the row's delete button and the confirmation. The
 * second test builds a draft in the editor, starts again with a fresh editor, reopens the draft
 * from its row, deletes its only clip and leaves with Back. Both tests use the DraftsTest helpers
 * to open the drafts page and find its list.
 */
package com.media.editor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.material.PanelHost;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.view.frameslide.NewFrameSlideView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

/** Deleting a draft from the drafts page (after the confirmation), or all its clips in the editor, takes it off the list and off the disk. */
@RunWith(RobolectricTestRunner.class)
public class DraftDeleteTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs once for the whole class, before any test launches the app.
     */
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void deletedDraftLeavesListAndDisk() throws Exception {
        // The draft goes in the directory the manager lists at launch; mkdirs creates it if no
        // draft has been saved yet.
        File dir = new File(ProjectListManager.getInstance().getProjectDir());
        dir.mkdirs();
        File draft = new File(dir, "1700000000000.txt");
        try (FileWriter w = new FileWriter(draft)) {
            // The smallest draft the list shows: a name, which the assertion below reads back, and
            // a clip count.
            w.write("{\"materialType\":0,\"projectName\":\"Trip\",\"clipsCount\":2}");
        }
        MainActivity main = AppStart.launch(null);
        ProjectDraftFragment drafts = DraftsTest.openDrafts(main, 1);
        // The tab's title ends with the draft count: " 1" here and " 0" once the draft is deleted.
        assertTrue(drafts.tabTitles.get(0).endsWith(" 1"));
        assertEquals("Trip", ProjectListManager.getInstance().getItems(false).get(0).name);

        // the row's delete button, then the confirmation's Delete
        DraftsTest.list(drafts).getChildAt(0).findViewById(R.id.iv_project_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.sure_btn).performClick();
        // An empty list is hidden, so waiting for GONE lets the delete finish before the disk and
        // the manager are checked.
        assertTrue(AppStart.idleUntil(() -> DraftsTest.list(drafts).getVisibility() == View.GONE));
        assertFalse(draft.exists());
        assertTrue(ProjectListManager.getInstance().getItems(false).isEmpty());
        assertTrue(drafts.tabTitles.get(0).endsWith(" 0"));
        // nothing of it comes back at the next start
        ProjectListManager.getInstance().load();
        assertTrue(ProjectListManager.getInstance().getItems(false).isEmpty());
    }

    /** A draft whose only clip is deleted in the editor, left by Back, leaves the drafts page and the disk. */
    @Test
    public void emptiedDraftLeavesListAndDisk() throws Exception {
        MainActivity first = (MainActivity) EditorSetup.start();
        // One two-second clip; the editor keeps the project as a draft when Back leaves it.
        EditorSetup.open(first, tmp.getRoot(), 2);
        DraftsTest.leaveEditor(first);
        // The fresh start reads the draft from disk, not from the editor singletons the first
        // launch left behind.
        EditorSetup.reset();
        MainActivity main = AppStart.launch(null);
        ProjectDraftFragment drafts = DraftsTest.openDrafts(main, 1);
        DraftsTest.list(drafts).getChildAt(0).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof EditFragment && main.getTopFragment().getView() != null));
        EditFragment editor = (EditFragment) main.getTopFragment();
        // Without this layout pass the track has no size, and its clip rectangle would be empty.
        EditorSetup.layout(editor);

        // the clip tapped on the track, the bar's Delete, then Back
        NewFrameSlideView track = editor.getFragment_FrameSlide().getFrameSlide();
        Rect clip = track.getDataController().getSegmentRect(0, track.slideTop);
        long t = SystemClock.uptimeMillis();
        // Both events carry one time and one place, so the track sees a tap with no movement and
        // selects the clip.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, clip.exactCenterX(), clip.exactCenterY(), 0);
            track.dispatchTouchEvent(event);
            event.recycle();
        }
        EditorSetup.idle();
        PanelHost.tapItem(editor.getView().findViewById(R.id.rvMainBar), editor.getString(R.string.delete));
        EditorSetup.idle();
        // The draft's path is taken while the editor is still open; the last assertion checks that
        // this file is gone after Back.
        File emptied = new File(FlowLogToFile.getInstance().getFilePath());
        DraftsTest.leaveEditor(main);
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() == drafts));
        assertTrue(DraftsTest.list(drafts).getVisibility() == View.GONE);
        assertTrue(drafts.tabTitles.get(0).endsWith(" 0"));
        assertTrue(ProjectListManager.getInstance().getItems(false).isEmpty());
        assertFalse(emptied.exists());
    }
}
