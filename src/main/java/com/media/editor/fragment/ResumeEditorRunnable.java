/*
 * Runs 100 ms after ClearAndDelayRunnable. When FlowLogToFile holds a project path, it reloads
 * that path via fileToList. It then clears the handler's queue again, dropping anything posted
 * during the delay, and flags a pending refresh on the editor context.
 */
package com.media.editor.fragment;

import android.text.TextUtils;

import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.VideoSettingController;

class ResumeEditorRunnable implements Runnable {
    final ClearAndDelayRunnable owner;


    ResumeEditorRunnable(ClearAndDelayRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(FlowLogToFile.getInstance().getProjectPath())) {
            VideoSettingController.getInstance().fileToList(FlowLogToFile.getInstance().getProjectPath(), "");
        }

        this.owner.owner.handler.removeCallbacksAndMessages(null);
        editor_context.getInstance().setPendingRefresh(true);
    }
}
