/*
 * Receives the HTTP reply to the search fragment's request for a track's download link. A failure
 * is logged at once as a failed cloud-music download, with the error text and the time since
 * fragment.downloadStartTime, and MusicDownloadFailTask is then posted to fragment.mainHandler. A
 * reply is passed unchanged to DownloadResponseTask on the same handler.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.http.HttpCallback;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

class DownloadCallback extends HttpCallback {
    final MusicItemClickListener parent;
    /**
     * Passed on to DownloadResponseTask, which uses it for the play-state update when the track is
     * already downloaded.
     */
    final boolean autoPlay;
    /**
     * Event parameters shared with the tasks this callback posts, which add their own keys before
     * logging.
     */
    final HashMap params;
    final MusicSingleBean bean;

    DownloadCallback(MusicItemClickListener parent, boolean autoPlay, HashMap params, MusicSingleBean bean) {
        this.parent = parent;
        this.autoPlay = autoPlay;
        this.params = params;
        this.bean = bean;
    }

    @Override
    public void onFailure(int code, String msg) {
        params.put("ext2", "fail");
        params.put("ext3", "errMsg:" + msg);
        // seg_time is elapsed milliseconds as a string: a start of 1000 and a failure at 3500 give
        // "2500".
        params.put("seg_time", System.currentTimeMillis() - parent.fragment.downloadStartTime + "");
        params.put("attr", bean.getTitle());
        EventLogger.logEvent(parent.fragment.getContext(), "ve_video_cloudMusic_download", params);
        parent.fragment.mainHandler.post(new MusicDownloadFailTask(this, code));
    }

    @Override
    public void onResponse(String json) {
        parent.fragment.mainHandler.post(new DownloadResponseTask(this, json));
    }
}
