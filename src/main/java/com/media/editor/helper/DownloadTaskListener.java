/*
 * Relays FileDownloader events for one download to an optional DownloadCallback and logs each
 * stage. When checking is on and the task turns pending on a connected network that is not Wi-Fi,
 * it shows a confirmation dialog kept in the helper's storage field, clears the task and sets the
 * helper's finished flag. The two dialog listeners then read this object's fields to cancel or
 * start again. On error it also clears the task and, while offline, passes the activity to
 * ToastHelper.
 */
package com.media.editor.helper;

import android.app.Activity;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.MathUtil;
import com.media.editor.util.NetworkUtil;

class DownloadTaskListener extends FileDownloadLargeFileListener {
    /**
     * When true, pending asks before downloading over a connection that is not Wi-Fi.
     */
    final boolean checkMobileNetwork;
    final Activity activity;
    final  String url;
    final String path;
    /**
     * May be null; every event here and both dialog listeners check it before calling.
     */
    final FileDownloadHelper.DownloadCallback listener;
    final FileDownloadHelper helper;

    DownloadTaskListener(FileDownloadHelper helper, boolean checkMobileNetwork, Activity activity, String url, String path, FileDownloadHelper.DownloadCallback listener) {
        this.helper = helper;
        this.checkMobileNetwork = checkMobileNetwork;
        this.activity = activity;
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    @Override
    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        com.badlogic.utils.Logger2.i("FileDownloadHelper", "paused");
        if (this.listener != null) {
            this.listener.paused(soFarBytes, totalBytes);
        }

    }

    @Override
    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        com.badlogic.utils.Logger2.i("FileDownloadHelper", "pending");
        // on a mobile connection, ask before downloading
        if (this.checkMobileNetwork && NetworkUtil.isNetworkAvailable(this.activity) && !NetworkUtil.isWifi(this.activity)) {
            double sizeMb;
            String message;
            // Total size in megabytes, e.g. 5,242,880 bytes gives 5.0 before MathUtil.round with
            // 2; a result of zero or less, as with a zero total, picks the hint text that carries
            // no size.
            if ((sizeMb = MathUtil.round((double)totalBytes / 1024.0D / 1024.0D, 2)) <= 0.0D) {
                message = AssetUtils.getString(R.string.download_not_wifi_hint);
            } else {
                message = String.format(AssetUtils.getString(R.string.makesure_nowifi_download), sizeMb);
            }

            // The dialog is kept in helper.storage so the listeners built here can dismiss it
            // later.
            this.helper.storage = (new ConfirmDialog(this.activity, false)).setTitle(AssetUtils.getString(R.string.notify), false).setContentText(message).setSureButton(new DownloadConfirmListener(this), AssetUtils.getString(R.string.continue_download), "").setCancelButton(new DownloadCancelListener(this), AssetUtils.getString(R.string.cancel), "");
            this.helper.storage.show();
            // Clears the library's stored record of this task for the path while the user decides.
            FileDownloader.getImpl().clear(task.getId(), this.path);
            // Stays true while the dialog waits; each dialog button sets it back to false.
            this.helper.finished = true;
        }

        if (this.listener != null) {
            this.listener.pending(soFarBytes, totalBytes);
        }

    }

    @Override
    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        Logger2.d("mtest", "progress " + soFarBytes + " " + totalBytes);
        // A zero total would make the long division throw, so progress is skipped until a size is
        // known; the multiply comes first, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
        if (totalBytes != 0L) {
            int percent = (int)(100L * soFarBytes / totalBytes);
            if (this.listener != null) {
                this.listener.progress(soFarBytes, totalBytes, percent);
            }
        }

    }

    @Override
    protected void warn(BaseDownloadTask task) {
        com.badlogic.utils.Logger2.i("FileDownloadHelper", "warn");
        if (this.listener != null) {
            this.listener.warn();
        }

    }

    @Override
    protected void error(BaseDownloadTask task, Throwable error) {
        com.badlogic.utils.Logger2.e("FileDownloadHelper", "error", error);
        // Drops the failed task's stored record for this path before the callback is told.
        FileDownloader.getImpl().clear(task.getId(), this.path);
        if (!NetworkUtil.isNetworkAvailable(this.activity)) {
            ToastHelper.runIfAlive(this.activity);
        }

        if (this.listener != null) {
            this.listener.error(error);
        }

    }

    @Override
    protected void completed(BaseDownloadTask task) {
        com.badlogic.utils.Logger2.i("FileDownloadHelper", "completed");
        if (this.listener != null) {
            this.listener.completed();
        }

    }
}
