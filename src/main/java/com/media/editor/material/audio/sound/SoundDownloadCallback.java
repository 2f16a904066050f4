/*
 * Follows one sound effect download for the owner fragment. On success or failure it logs a
 * download event with its elapsed time and posts UI work to the owner's handler. On a warning or a
 * dialog cancel it cancels the download.
 */
package com.media.editor.material.audio.sound;

import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.util.EventLogger;

import java.util.HashMap;
import java.util.Map;

class SoundDownloadCallback implements FileDownloadHelper.DownloadCallback {
    final SoundChildFragment owner;
    final BaseAudioBean.AudioBean bean;

    SoundDownloadCallback(SoundChildFragment owner, BaseAudioBean.AudioBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    /**
     * Pending, progress and paused updates are ignored.
     */
    @Override
    public void pending(long soFarBytes, long totalBytes) {

    }

    @Override
    public void progress(long soFarBytes, long totalBytes, int percent) {
    }

    @Override
    public void paused(long soFarBytes, long totalBytes) {

    }

    @Override
    public void completed() {
        // seg_time is the ms since owner.downloadStartTime; a download started at 10000 and
        // finished at 12500 gives 2500.
        HashMap<String, String> evMap = new HashMap<>();
        evMap.put("ext2", "success");
        evMap.put("action", bean.categoryid);
        evMap.put("attr", bean.title);
        evMap.put("seg_time", "" + (System.currentTimeMillis() - owner.downloadStartTime));
        EventLogger.logEvent(owner.getContext(), "ve_video_soundEffect_download", evMap);
        // The finished downloader is only dropped, not cancelled.
        if (owner.downloader != null) {
            owner.downloader = null;
        }
        if (owner.handler != null) {
            // Playback and dialog dismissal are posted to the handler; with no handler neither
            // happens here.
            owner.handler.post(() -> {
                owner.playSound(bean);
                ProgressDialogHelper.getInstance().dismissDialog();
            });
        }
    }

    @Override
    public void error(Throwable e) {
        // The failed downloader is cancelled and cleared before the event is logged.
        if (owner.downloader != null) {
            owner.downloader.cancel();
            owner.downloader = null;
        }
        HashMap<String, String> evMap = new HashMap<>();
        evMap.put("ext2", "fail");
        // A null message is logged as errMsg:null.
        evMap.put("ext3", "errMsg:" + e.getMessage());
        evMap.put("action", bean.categoryid);
        evMap.put("attr", bean.title);
        evMap.put("seg_time", "" + (System.currentTimeMillis() - owner.downloadStartTime));
        EventLogger.logEvent(owner.getContext(), "ve_video_soundEffect_download", evMap);
        if (owner.handler != null) {
            owner.handler.post(() -> {
                ToastHelper.runIfAlive(owner.getContext());
                ProgressDialogHelper.getInstance().dismissDialog();
            });
        }
    }

    @Override
    public void warn() {
        // Warn and dialog cancel both stop and forget the current download and log no event.
        if (owner.downloader != null) {
            owner.downloader.cancel();
            owner.downloader = null;
        }
    }

    @Override
    public void dialogSure() {

    }

    @Override
    public void dialogCancel() {
        if (owner.downloader != null) {
            owner.downloader.cancel();
            owner.downloader = null;
        }
    }
}
