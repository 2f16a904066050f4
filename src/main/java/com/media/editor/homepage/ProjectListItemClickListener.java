/*
 * Opens a project when a list item is tapped. After a click throttle and a range check, it sets
 * shared static state: the resume flag, the fragment's isEnabled flag and a start timestamp. It
 * then resets the player and hands the project path and thumbnail path to VideoSettingController.
 * Finally it prepares the sticker text directory and, outside draft mode, makes sure a backup file
 * sits beside the project.
 */
package com.media.editor.homepage;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.MainActivity;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.mainedit.MyProjectItem;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ValueHolder;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;

import java.io.File;

class ProjectListItemClickListener implements ProjectAdapter.OnItemClickListener {
    final ProjectListFragment  fragment;
    ProjectListItemClickListener(ProjectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Gating through tryAcquire(500) keeps rapid repeat taps from reaching the rest of the
        // method.
        if (!ClickThrottle.getInstance().tryAcquire(500))
            return;

        if (ProjectListManager.getInstance().getItems(fragment.isDraftMode).size() <= position)
            return;

        MainActivity.isResumedFlag = true;
        if (!fragment.isDraftMode) {
            // Only non-draft projects show a progress dialog while loading.
            ProgressDialogHelper.getInstance().showDialogInChildThread(fragment.getActivity());
        }
        EventLogger.logEvent(fragment.getContext(),"ve_draft_open_click");
        FlowLogToFile.getInstance().enterFromDraft();
        ValueHolder.value  = System.currentTimeMillis();
        PlayerLayoutControler.getInstance().reset(true);
        ProjectListFragment.isEnabled = true;
        String excuteName = ((MyProjectItem) ProjectListManager.getInstance().getItems(fragment.isDraftMode).get(position)).file.getAbsolutePath();
        String path = ProjectListManager.getInstance().getProjectThumb(position,fragment.isDraftMode);
        VideoSettingController.getInstance().fileToList(excuteName,path);

        // isEnabled was set true just above; if it has been cleared since, the remaining
        // preparation is skipped.
        if(!ProjectListFragment.isEnabled)
            return;

        File projectFile = ((MyProjectItem) ProjectListManager.getInstance().getItems(fragment.isDraftMode).get(position)).file;
        StickerHelper.ensureDirForTxt(projectFile.getAbsolutePath());
        // make sure the backup file of the project exists
        if (!fragment.isDraftMode) {
            try {
                String backupProjectFilePath = projectFile.getAbsolutePath() + ".backups";
                File backupFile = new File(backupProjectFilePath);
                // createNewFile makes an empty file, and the exists check means an existing backup
                // is left as it is.
                if (!backupFile.exists()) {
                    backupFile.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Logging errors are swallowed so they cannot break the open.
        try {
            Logger2.i("dev02", "trackbg-Fragment_MyProject-getProjectList-Click-path->"+projectFile.getAbsolutePath());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
