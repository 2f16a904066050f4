/*
 * Listener for the crash-log upload that only writes log lines: a debug line when progress reports
 * completion and another on failure. Nothing is passed back to the task or its host.
 */
package com.media.editor.widget;

import com.media.editor.util.CrashLogManager;

/**
 * upload callback<br/>
 */
class UploadCallback implements CrashLogManager.FeedbackListener {

    final UploadTask uploadTask;

    UploadCallback(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onProgress(long currentSize, long totalSize, boolean isComplete) {
        if (isComplete) {
            com.badlogic.utils.Logger2.d("WebViewFragment", "Uploaded successfully");
        }
    }

    @Override
    public void onFailure(String error) {
        com.badlogic.utils.Logger2.d("WebViewFragment", "upload fail");
    }

}
