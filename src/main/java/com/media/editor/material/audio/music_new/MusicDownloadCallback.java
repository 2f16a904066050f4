/*
 * Receives the result of the music file request that MusicItemListener starts, and posts each
 * outcome to the host fragment's main handler so that DownloadFailureTask or MusicDownloadTask
 * does its UI work on that thread.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.http.HttpCallback;

class MusicDownloadCallback extends HttpCallback {
    final MusicItemListener listener;
    final boolean fromCache;
    final java.util.HashMap eventParams;
    final MusicSingleBean music;

    MusicDownloadCallback(MusicItemListener listener, boolean fromCache, java.util.HashMap eventParams, MusicSingleBean music) {
        this.listener = listener;
        this.fromCache = fromCache;
        this.eventParams = eventParams;
        this.music = music;
    }

    @Override
    public void onFailure(int errorCode, String errMsg) {
        // Before the failure task is posted, the shared map is filled with the result, error text,
        // title and the time since the host's downloadStartTime, then logged.
        eventParams.put("ext2", "fail");
        eventParams.put("ext3", "errMsg:" + errMsg);
        eventParams.put("attr", music.getTitle());
        eventParams.put("seg_time", "" + (System.currentTimeMillis() - listener.host.downloadStartTime));
        com.media.editor.util.EventLogger.logEvent(listener.host.getContext(), "ve_video_cloudMusic_download", eventParams);
        listener.host.mainHandler.post(new DownloadFailureTask(this, errorCode));
    }

    @Override
    public void onResponse(String json) {
        listener.host.mainHandler.post(new MusicDownloadTask(this, json));
    }
}
