/*
 * Wraps the FileDownloader library so that a single helper runs one download at a time and can
 * pause, cancel or clear it. The three download overloads all lead to startDownload, with
 * needAutoStart false and wifiTip true by default. startDownload rejects bad input, builds a task
 * that may require Wi-Fi and uses DownloadTaskListener, and then starts it. downloadSilently does
 * the same with no Wi-Fi requirement and a DownloadProgressListener. Every start replaces
 * downloadTask and savePath, so pauseDownload, cancel and resumeDownload act only on the most
 * recent task.
 */
package com.media.editor.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.media.editor.util.ConfirmDialog;

public class FileDownloadHelper {
    private final static String TAG = "FileDownloadHelper";
    ConfirmDialog confirmDialog;
    /**
     * Package-visible; this class only reads it, through getFinished.
     */
    boolean finished = false;
    /**
     * Set to true only by resumeDownload; no method in this class resets it.
     */
    private boolean started = false;
    /** The "download on mobile data?" prompt while it shows. */
    ConfirmDialog storage;
    /**
     * Holds the last task created by startDownload or downloadSilently; it stays null until the
     * first valid call.
     */
    private BaseDownloadTask downloadTask;
    private String savePath;


    public boolean getFinished() {
        return finished;
    }

    public boolean getStarted() {
        return started;
    }

    /**
     * Does nothing before any valid download, because downloadTask and savePath are still unset.
     */
    public void pauseDownload() {
        if (downloadTask != null && !TextUtils.isEmpty(savePath)) {
            FileDownloader.getImpl().pause(downloadTask.getId());
        }
    }

    /** Stops the download and drops what was downloaded of it. */
    public void cancel() {
        if (downloadTask != null) {
            // Pauses before clearing, so the task is stopped before its stored data and file are
            // removed; with no savePath it only pauses.
            FileDownloader.getImpl().pause(downloadTask.getId());
            if (!TextUtils.isEmpty(savePath)) {
                FileDownloader.getImpl().clear(downloadTask.getId(), savePath);
            }
        }
    }

    /**
     * Marks the helper as started, then clears the current task's stored data at savePath; it
     * calls neither start() nor create().
     */
    public void resumeDownload() {
        this.started = true;
        if (downloadTask != null && !TextUtils.isEmpty(savePath)) {
            FileDownloader.getImpl().clear(downloadTask.getId(), savePath);
        }
    }

    /**
     * Defaults wifiTip to true, so this form asks for Wi-Fi.
     */
    public void download(final Activity context, final String url, final String savePath, DownloadCallback callback) {
        download(context, url, savePath, true, callback);
    }

    /**
     * Differs from the next overload only in argument order.
     */
    public void download(final Activity context, final String url, final String savePath, DownloadCallback callback, boolean wifiTip) {
        download(context, url, savePath, wifiTip, callback);
    }

    public void download(final Activity context, final String url, final String savePath, boolean wifiTip, DownloadCallback callback) {
        startDownload(context, url, savePath, wifiTip, callback, false);
    }

    public void startDownload(final Activity context, final String url, final String path, boolean wifiTip,
                              DownloadCallback callback, boolean needAutoStart) {
        // Invalid input is reported at once as error(null) and creates no task, so callback.error
        // must accept a null throwable.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.error(null);
            }
            return;
        }

        this.savePath = path;
        DownloadTaskListener taskListener = new DownloadTaskListener(this, wifiTip, context, url, savePath, callback);

        // setForceReDownload(true) downloads again even if a file already exists at path, and
        // setWifiRequired ties the Wi-Fi requirement to wifiTip.
        downloadTask = FileDownloader.getImpl().create(url)
                .setPath(path)
                .setWifiRequired(wifiTip)
                .setForceReDownload(true)
                .setListener(taskListener);

        // With needAutoStart the listener is also set on any task already queued for url and path before
        // start().
        if (needAutoStart) {
            FileDownloader.getImpl().replaceListener(url, path, taskListener);
        }
        downloadTask.start();
    }

    public void downloadSilently(final Context context, final String url, final String savePath, DownloadCallback callback) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            if (callback != null) {
                callback.error(null);
            }
            return;
        }
        this.savePath = savePath;

        // Uses the same checks and force-redownload as startDownload, but never requires Wi-Fi and
        // never replaces a queued task's listener.
        downloadTask = FileDownloader.getImpl().create(url)
                .setPath(savePath)
                .setWifiRequired(false)
                .setForceReDownload(true)
                .setListener(new DownloadProgressListener(this, callback, savePath, context));

        downloadTask.start();
    }

    /**
     * DownloadProgressListener calls six of these eight methods; it never calls dialogSure or
     * dialogCancel.
     */
    public interface DownloadCallback {
        void pending(long soFarBytes, long totalBytes);

        void progress(long soFarBytes, long totalBytes, int percentage);

        void paused(long soFarBytes, long totalBytes);

        void error(Throwable throwable);

        void completed();

        void warn();

        void dialogSure();

        void dialogCancel();
    }
}
