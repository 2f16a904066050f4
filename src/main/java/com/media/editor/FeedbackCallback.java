/*
 * Progress listener for the feedback upload that decides when the crash log files are deleted. A
 * progress report with done set clears them, and a failure clears them only when the QA debug
 * preference is off, so the logs stay on the device when it is on. Success itself does nothing.
 */
package com.media.editor;

import android.content.Context;

import com.media.editor.http.HttpUtils;
import com.media.editor.util.CrashLogManager;
import com.media.editor.util.PrefHelper;

import common.logger.FileLogger;

class FeedbackCallback implements HttpUtils.ProgressListener {
    final MainActivity activity;

    FeedbackCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onError(String errMsg) {
        FileLogger.log("Morgan", "feedback:onFailure:" + errMsg, new Object[0]);
        Context ctx = MediaApplication.getAppContext();
        // The preference defaults to false when it was never set, so by default a failed upload
        // also deletes the logs.
        boolean bool = ((Boolean) PrefHelper.getValue(ctx, "KEY_QA_DEBUG_MODE", Boolean.valueOf(false))).booleanValue();
        if (!bool)
            CrashLogManager.clearLogFiles();
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        FileLogger.log("Morgan", "onProgress done:" + done + " bytesRead:" + bytesRead + " contentLen:" + contentLength, new Object[0]);
        if (done)
            CrashLogManager.clearLogFiles();
    }

    @Override
    public void onSuccess(String response) {
    }
}
