/*
 * Handles the outcome of each border download queued by BorderLoader.downloadBorders. When a task
 * completes, or the downloader reports it through warn, the file is checked against the bean's md5
 * and then unpacked. On an error other than a path conflict, the file written at the task path is
 * deleted. Pending, progress and pause events are ignored.
 */
package com.media.editor.material.download2;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.exception.PathConflictException;
import com.media.editor.material.bean.BorderBean;
import com.media.editor.util.ZipUtil;
import com.qihoo.livecloud.tools.MD5;

import java.io.File;

import co.talmevel.lib.ad.util.AdLogger;

final class BorderDownloadListener extends FileDownloadListener {

    /**
     * The task tag must be the BorderBean that downloadBorders set. Unpacking happens only when
     * the bean has a file URL and the computed file MD5 equals border.md5, so a missing checksum
     * on either side skips extraction. Exceptions from hashing or unzipping are logged and not
     * rethrown.
     */
    private void verifyAndUnzip(BaseDownloadTask task) {
        if (task == null) {
            return;
        }
        BorderBean border = (BorderBean) task.getTag();
        if (TextUtils.isEmpty(border.file)) {
            return;
        }
        try {
            String checkMd5 = MD5.encryptFileMD5(border.getDownloadPath());
            if (checkMd5 == null || border.md5 == null || !checkMd5.equals(border.md5)) {
                return;
            }
            ZipUtil.unzip(border.getDownloadPath(), border.getZipDir(), new NoOpUnzipListener(this));
        } catch (Exception e) {
            AdLogger.info("kcc", "error", e);
            e.printStackTrace();
        }
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // A path conflict leaves the file at the task path untouched. Any other error removes
        // whatever was written there, so no partial file stays at that path.
        if (e instanceof PathConflictException) {
        } else {
            File instance = new File(task.getPath());
            if (instance.exists()) {
                instance.delete();
            }
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        verifyAndUnzip(task);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void warn(BaseDownloadTask task) {
        verifyAndUnzip(task);
    }
}
