/*
 * Runs on the manager's main-thread handler to put a download percentage into the progress dialog.
 * The update is skipped unless a downloader exists, its getStarted() reports false and the dialog
 * exists.
 */
package com.media.editor.util;

class DownloadProgressRunnable implements Runnable {
    final TemplateDownloadCallback downloadCallback;
    final int progress;

    DownloadProgressRunnable(TemplateDownloadCallback templateDownloadCallback, int percent) {
        downloadCallback = templateDownloadCallback;
        progress = percent;
    }

    @Override
    public void run() {
        if (downloadCallback.manager.downloader != null && !downloadCallback.manager.downloader.getStarted() && downloadCallback.manager.progressDialog != null) {
            downloadCallback.manager.progressDialog.setProgress(progress);
        }
    }
}
