/*
 * Second step posted by PlayerStopTask. It reloads the file list from FlowLogToFile's project
 * path, clears all callbacks on the EditFragment's handler, and marks the editor context for a
 * pending refresh.
 */
package com.media.editor.fragment;

import android.text.TextUtils;

import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.VideoSettingController;

class FileListApplyTask implements Runnable {
    final PlayerStopTask owner;

    FileListApplyTask(PlayerStopTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null or empty project path skips only the reload. The handler is still cleared and the
        // refresh flag still set.
        if (!TextUtils.isEmpty(FlowLogToFile.getInstance().getProjectPath())) {
            VideoSettingController.getInstance().fileToList(FlowLogToFile.getInstance().getProjectPath(), "");
        }
        owner.owner.handler.removeCallbacksAndMessages(null);
        editor_context.getInstance().setPendingRefresh(true);
    }
}
