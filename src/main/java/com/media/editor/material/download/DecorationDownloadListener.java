/*
 * Reacts to the end of each decoration download in a queue. A completed file, or one reported
 * through warn, is passed to EffectHelper.unzip with an UnzipListener. A failed download has
 * whatever was written at its path deleted. Pending, progress and pause events are ignored.
 */
package com.media.editor.material.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.media.editor.material.helper.EffectHelper;

import java.io.File;

final class DecorationDownloadListener extends FileDownloadListener {
    final EffectHelper downloader;

    DecorationDownloadListener(EffectHelper downloader) {
        this.downloader = downloader;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        final File file = new File(task.getPath());
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        unzip(task.getPath());
    }

    @Override
    protected void warn(BaseDownloadTask baseDownloadTask) {
        // A warning is handled like a completion: the file at the task's path is unzipped.
        unzip(baseDownloadTask.getPath());
    }

    private void unzip(String filePath) {
        downloader.unzip(filePath, null, new UnzipListener(this));
    }
}
