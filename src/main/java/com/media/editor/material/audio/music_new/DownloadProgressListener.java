/*
 * Tracks the file download of a search result in MusicSearchFragment and reports the outcome. Only
 * completed and error act. Each logs a cloud-music download event with the time since
 * fragment.downloadStartTime and then posts UI work to fragment.mainHandler. On success the bean
 * gets the downloaded path, its play state is updated with auto-play, and its row's audio view is
 * refreshed. Both outcomes hide the progress dialog.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

class DownloadProgressListener implements FileDownloadHelper.DownloadCallback {
    final MusicSearchFragment fragment;
    final HashMap params;
    final MusicSingleBean bean;
    final String path;

    DownloadProgressListener(MusicSearchFragment fragment, HashMap params, MusicSingleBean bean, String path) {
        this.fragment = fragment;
        this.params = params;
        this.bean = bean;
        this.path = path;
    }

    @Override
    public void pending(long totalBytes, long soFarBytes) {

    }

    @Override
    public void progress(long totalBytes, long soFarBytes, int progress) {

    }

    @Override
    public void paused(long totalBytes, long soFarBytes) {

    }

    @Override
    public void completed() {
        // Logging runs on the calling thread before the post, so seg_time measures up to the
        // moment the download finished, not the moment the UI work runs.
        params.put("seg_time", System.currentTimeMillis() - fragment.downloadStartTime + "");
        params.put("attr", bean.getTitle());
        params.put("ext2", "success");
        EventLogger.logEvent(fragment.getContext(), "ve_video_cloudMusic_download", params);
        fragment.mainHandler.post(() -> {
            fragment.releaseDatabase();
            // The path is set before updatePlayState and setData receive the bean, so both get the
            // local file.
            bean.setFilePath(path);
            fragment.updatePlayState(bean, true);
            bean.mainViewHolder.audioView.setData(bean);
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        });
    }

    @Override
    public void error(Throwable e) {
        params.put("ext2", "fail");
        params.put("ext3", "errMsg:" + e.getMessage());
        params.put("attr", bean.getTitle());
        params.put("seg_time", System.currentTimeMillis() - fragment.downloadStartTime + "");
        EventLogger.logEvent(fragment.getContext(), "ve_video_cloudMusic_download", params);
        fragment.mainHandler.post(() -> {
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
        });
    }

    @Override
    public void dialogCancel() {

    }

    @Override
    public void dialogSure() {

    }

    @Override
    public void warn() {

    }
}
