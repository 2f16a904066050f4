/*
 * Opens a saved project when its row in ProjectAdapter is clicked. A click is logged, then it
 * returns early if ClickThrottle.tryAcquire(500) refuses or the position is past the list.
 * Otherwise it reports to analytics, resets global editor state and hands the project's path and
 * thumbnail to VideoSettingController. Outside draft mode it also shows a progress dialog and
 * makes sure a .backups file exists beside the project file. draftMode must match the adapter's
 * mode, because positions index getItems(draftMode).
 */
package com.media.editor.homepage;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.MainActivity;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.quality.QualitySelector;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ValueHolder;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;

import java.io.File;
import java.util.HashMap;

public class ProjectItemClickListener implements ProjectAdapter.OnItemClickListener {
    private Fragment fragment;
    private boolean draftMode;
    public ProjectItemClickListener(final Fragment fragment, final boolean draftMode) {
        this.fragment = fragment;
        this.draftMode = draftMode;
    }

    /**
     * There is no way to turn draft mode off once it is set.
     */
    public void enableDraftMode() {
        draftMode = true;
    }
    @Override
    public void onItemClick(View v, int position) {
        // Runs before the throttle and bounds checks, so even a rejected click sets it.
        QualitySelector.getInstance().setNextVisible(true);
        try {
            EventLogger.logEvent(fragment.getContext(), "ve_draft_open_click");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!ClickThrottle.getInstance().tryAcquire(500)) {
            return;
        }
        // Guards against a list that shrank after the row was bound: with 3 items, position 3
        // returns here.
        if (ProjectListManager.getInstance().getItems(draftMode).size() <= position) {
            return;
        }
        MainActivity.isResumedFlag = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("ID", "" + position);
        AnalyticsHelper.reportEventWithParams(fragment.getContext(), "qhme_draft_item_click", params);
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("from", "3");

        if (!draftMode) {
            ProgressDialogHelper.getInstance().showDialogInChildThread(fragment.getActivity());
        }

        FlowLogToFile.getInstance().enterFromDraft();
        ValueHolder.value = System.currentTimeMillis();
        PlayerLayoutControler.getInstance().reset(true);
        // Raised just before syncSetting, so the check that follows can tell whether loading
        // cleared it.
        ProjectListFragment.isEnabled = true;
        syncSetting(position);
        // the flag may have been cleared while the project was loaded
        if (!ProjectListFragment.isEnabled) {
            return;
        }
        File projectFile = ProjectListManager.getInstance().getItems(draftMode).get(position).file;
        StickerHelper.ensureDirForTxt(projectFile.getAbsolutePath());
        if (!draftMode) {
            try {
                // A project at /drafts/p1.json gets /drafts/p1.json.backups; an existing file is
                // left untouched, and failures are only printed.
                String path = projectFile.getAbsolutePath() + ".backups";
                File f = new File(path);
                if (!f.exists()) {
                    f.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            Logger2.i("wjw02", "trackbg-Fragment_MyProject-getProjectList-Click-path->"
                    + projectFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the path and thumbnail through the same draftMode list as onItemClick, so both
     * belong to the clicked row.
     */
    private void syncSetting(int position) {
        String fileName = ProjectListManager.getInstance().getItems(draftMode).get(position).file.getAbsolutePath();
        String thumb = ProjectListManager.getInstance().getProjectThumb(position, draftMode);
        VideoSettingController.getInstance().fileToList(fileName, thumb);
    }
}
