package com.media.editor.material.download;

import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.t;
import com.media.editor.material.helper.EffectHelper;

import java.io.File;

/**
 * Download listener for decoration files. Finished files are unzipped through downloader.
 */
final class DecorationDownloadListener extends t {
    final EffectHelper downloader;

    DecorationDownloadListener(EffectHelper downloader) {
        this.downloader = downloader;
    }

    @Override
    protected void a(a_2 task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void b(a_2 baseDownloadTask, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void c(a_2 baseDownloadTask, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void a(a_2 task, Throwable e) {
        // Removes any partial file at the task path, so nothing half-written is left there.
        final File file = new File(task.getPath());
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void b(a_2 task) {
        unzip(task.getPath());
    }

    @Override
    protected void d(a_2 baseDownloadTask) {
        unzip(baseDownloadTask.getPath());
    }

    /**
     * Every unzip result is reported to a new UnzipListener.
     */
    private void unzip(String filePath) {
        downloader.unzipFile(filePath, null, new UnzipListener(this));
    }
}
