/*
 * Adapts FileDownloader's large-file listener events to a FileDownloadHelper.DownloadCallback, and
 * is the listener that downloadSilently attaches. Each event is logged under the helper's tag and
 * forwarded only when a callback was given, so a null callback still gets logging and error
 * cleanup. On error it clears the task's stored data at savePath first, shows a toast through
 * ToastHelper only when the network is down, and then reports the error.
 */
package com.media.editor.helper;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.media.editor.util.NetworkUtil;

import com.badlogic.utils.Logger2;

class DownloadProgressListener extends FileDownloadLargeFileListener {
    final FileDownloadHelper helper;
    final FileDownloadHelper.DownloadCallback callback;
    final String savePath;
    final Context context;

    DownloadProgressListener(FileDownloadHelper helper, FileDownloadHelper.DownloadCallback callback, String savePath, Context context) {
        this.helper = helper;
        this.callback = callback;
        this.savePath = savePath;
        this.context = context;
    }

    @Override
    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        Logger2.d("FileDownloadHelper", "paused");
        if (callback != null) {
            callback.paused(soFarBytes, totalBytes);
        }
    }

    @Override
    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        Logger2.d("FileDownloadHelper", "pending");
        if (callback != null) {
            callback.pending(soFarBytes, totalBytes);
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        // Byte counts are multiplied as longs before dividing, and the result truncates: 512 of
        // 2048 bytes gives 25, and 1999 of 2000 gives 99, not 100.
        int progress = (int)(soFarBytes*100 / totalBytes);
        if (callback != null) {
            callback.progress(soFarBytes, totalBytes, progress);
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        Logger2.d("FileDownloadHelper", "warn");
        if (callback != null) {
            callback.warn();
        }
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        Logger2.d("FileDownloadHelper", "error");
        // Clearing by task id and savePath drops the partial download, so any later attempt starts
        // from zero.
        FileDownloader.getImpl().clear(task.getId(), savePath);
        // The toast is shown only when no network is available; other failures go straight to the
        // callback.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastHelper.runIfAlive(context);
        }
        if (callback != null) {
            callback.error(e);
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        Logger2.d("FileDownloadHelper", "completed");
        if (callback != null) {
            callback.completed();
        }
    }
}
