/*
 * Receives the decoration downloads that DecorationLoader.downloadDecorations queues. It relies on
 * the EffectHelper it was built with to unpack each finished file, and UnzipLogListener logs a
 * successful unpack. Pending, progress and pause events are no-ops.
 */
package com.media.editor.material.download2;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.media.editor.material.helper.EffectHelper;

import java.io.File;

/**
 * Download listener for decoration files: deletes the file at the task path on any error and
 * unpacks it from both completed(task) and warn(task).
 */
final class DecorationDownloadListener extends FileDownloadListener {

    final EffectHelper helper;

    DecorationDownloadListener(EffectHelper helper) {
        this.helper = helper;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // Every error type, path conflicts included, removes the file, unlike
        // BorderDownloadListener.
        File instance = new File(task.getPath());
        if (instance.exists()) {
            instance.delete();
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        unzipDecoration(task.getPath());
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void warn(BaseDownloadTask task) {
        unzipDecoration(task.getPath());
    }

    /**
     * Both completed and warn end here, and the only input is the task path, because decoration
     * tasks carry no tag.
     */
    private void unzipDecoration(String path) {
        helper.unzip(path, null, new UnzipLogListener(this));
    }
}
