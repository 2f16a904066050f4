/*
 * Receives the outcome of one track download started by the music type fragment and logs it as a
 * ve_video_cloudMusic_download event. The passed params map is filled with elapsed time, track
 * title and result. The UI follow-up is then posted to the fragment's mainHandler:
 * DownloadFinishRunnable on success, DismissDialogRunnable on failure. Progress, pause, pending,
 * dialog and warn callbacks do nothing.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

class DownloadTask implements FileDownloadHelper.DownloadCallback {
    final MusicTypeFragment fragment;
    final HashMap params;
    final MusicSingleBean music;
    final String fileName;

    DownloadTask(MusicTypeFragment fragment, HashMap params, MusicSingleBean bean, String fileName) {
        this.fragment = fragment;
        this.params = params;
        this.music = bean;
        this.fileName = fileName;
    }

    public void progress(long soFarBytes, long totalBytes, int percentage) {
    }

    public void paused(long soFarBytes, long totalBytes) {
    }

    public void pending(long soFarBytes, long totalBytes) {
    }

    public void completed() {
        // seg_time is measured from fragment.downloadStartTime, so that field must be set when the
        // download starts. For example, a start at 10000 and completion at 12500 give "2500".
        this.params.put("seg_time", "" + (System.currentTimeMillis() - this.fragment.downloadStartTime));
        this.params.put("attr", this.music.getTitle());
        this.params.put("ext2", "success");
        EventLogger.logEvent(this.fragment.getContext(), "ve_video_cloudMusic_download", this.params);
        this.fragment.mainHandler.post(new DownloadFinishRunnable(this));
    }

    public void error(Throwable throwable) {
        // ext3 carries the throwable's message; a null message is written as errMsg:null.
        this.params.put("ext2", "fail");
        StringBuilder sb = new StringBuilder();
        sb.append("errMsg:");
        sb.append(throwable.getMessage());
        this.params.put("ext3", sb.toString());
        this.params.put("attr", this.music.getTitle());
        this.params.put("seg_time", "" + (System.currentTimeMillis() - this.fragment.downloadStartTime));
        EventLogger.logEvent(this.fragment.getContext(), "ve_video_cloudMusic_download", this.params);
        this.fragment.mainHandler.post(new DismissDialogRunnable(this));
    }

    public void dialogSure() {
    }

    public void dialogCancel() {
    }

    public void warn() {
    }
}
