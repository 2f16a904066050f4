/*
 * Listener for the crash log upload that only logs. It writes a debug line when progress reports
 * completion and an error line on failure, and ignores the progress values and the failure
 * message.
 */
package com.media.editor.uiInterface;

import com.badlogic.utils.Logger2;
import com.media.editor.util.CrashLogManager;

class UploadResultListener implements CrashLogManager.FeedbackListener {
    final ComposeErrorTask owner;

    UploadResultListener(ComposeErrorTask composeErrorTask) {
        this.owner = composeErrorTask;
    }

    @Override
    public void onProgress(long current, long total, boolean completed) {
        if (completed) {
            Logger2.d("editor_context", "Uploaded successfully");
        }
    }

    @Override
    public void onFailure(String message) {
        Logger2.e("editor_context", "upload fail");
    }
}
