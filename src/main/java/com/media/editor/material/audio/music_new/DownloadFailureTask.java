package com.media.editor.material.audio.music_new;

import com.media.editor.MediaApplication;
import com.media.editor.helper.ProgressDialogHelper;

/**
 * Runs through the main handler after a download fails, so the dialog and playback changes happen
 * on that handler's thread.
 */
class DownloadFailureTask implements Runnable {
    final MusicDownloadCallback callback;
    final int errorCode;

    DownloadFailureTask(MusicDownloadCallback callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        ProgressDialogHelper.getInstance().dismissDialog();
        callback.listener.host.stopPlaying();
        callback.listener.host.showCopyrightDialog(callback.music.getId());
        if (errorCode == 103 && !MediaApplication.isOverSea()) {
            java.util.HashMap<String, String> map = new java.util.HashMap<>();
            map.put("id", callback.music.getId());
            com.media.editor.helper.AnalyticsHelper.reportEventWithParams(callback.listener.host.getContext(), "qhme_video_local_music_sold_out", map);
        }
    }
}
