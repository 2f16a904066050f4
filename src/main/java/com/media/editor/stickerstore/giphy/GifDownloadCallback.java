/*
 * Receives the results of downloading one chosen Giphy item to a local file. On completion it
 * passes the media, material, file name, local path and the dialog's material fragment and index
 * to GiphyHelper.convertGif, then logs a success event. On error it hides the progress dialog,
 * shows a network-error toast and logs a failure event that carries the message. Progress is only
 * logged, and the pending, paused, warn and dialog-button callbacks do nothing.
 */
package com.media.editor.stickerstore.giphy;

import com.giphy.sdk.core.models.Media;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.util.EventLogger;

import co.talmevel.lib.ad.util.AdLogger;

import java.util.HashMap;

class GifDownloadCallback implements FileDownloadHelper.DownloadCallback {
    final GifDialogFragment dialog;
    final Media media;
    final PIPMaterialBean material;
    final String fileName;
    final String localPath;
    /**
     * The caller's start time from System.currentTimeMillis. Each event reports the current time
     * minus this value as seg_time, so a download started 2300 ms earlier logs 2300.
     */
    final long startTime;

    GifDownloadCallback(GifDialogFragment dialog, Media media, PIPMaterialBean material, String fileName, String localPath, long startTime) {
        this.dialog = dialog;
        this.media = media;
        this.material = material;
        this.fileName = fileName;
        this.localPath = localPath;
        this.startTime = startTime;
    }

    @Override
    public void pending(long total, long current) {
    }

    @Override
    public void progress(long total, long current, int progress) {
        AdLogger.info("kc10", "download percent " + progress);
    }

    @Override
    public void paused(long total, long current) {
    }

    @Override
    public void completed() {
        AdLogger.info("kc10", "download completed");
        GiphyHelper.convertGif(media, dialog.materialFragment, material, fileName, dialog.materialIndex, localPath);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("action", "giphy");
        hashMap.put("attr", material.getTitle());
        hashMap.put("seg_time", String.valueOf(System.currentTimeMillis() - startTime));
        hashMap.put("ext2", "success");
        EventLogger.logEvent("ve_video_sticker_download", hashMap);
    }

    @Override
    public void error(Throwable tb) {
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
        // The toast needs a resumed activity; when there is none, the failure is only logged.
        if (MediaApplication.getLastResumedActivity() != null) {
            ToastHelper.showToast(MediaApplication.getLastResumedActivity(), MediaApplication.getLastResumedActivity().getString(R.string.net_error));
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("action", "giphy");
        hashMap.put("attr", material.getTitle());
        hashMap.put("seg_time", String.valueOf(System.currentTimeMillis() - startTime));
        hashMap.put("ext2", "fail");
        // A Throwable without a message yields errMsg:null.
        hashMap.put("ext3", "errMsg:" + tb.getMessage());
        EventLogger.logEvent("ve_video_sticker_download", hashMap);
    }

    @Override
    public void warn() {
    }

    @Override
    public void dialogCancel() {
    }

    @Override
    public void dialogSure() {
    }
}
