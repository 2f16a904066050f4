/*
 * Runnable that packs the crash logs, then uploads the zip that CrashLogManager returns together
 * with the given file path, with an UploadCallback that logs the outcome.
 */
package com.media.editor.widget;

import com.media.editor.util.CrashLogManager;

/**
 * crash log upload task <br/>
 */
class UploadTask implements Runnable {

    final WebViewBridge host;
    final String filePath;

    UploadTask(WebViewBridge host, String filePath) {
        this.host = host;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        CrashLogManager.packCrashLogs();
        CrashLogManager.uploadFeedback(CrashLogManager.getCrashZip(), filePath, new UploadCallback(this));
    }

}
