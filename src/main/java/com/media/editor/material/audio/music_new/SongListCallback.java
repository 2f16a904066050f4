/*
 * Receives a song-list response for a MusicNetworkFragment and posts both outcomes to that
 * fragment's mainHandler, so the view work happens there rather than on the callback's thread.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.http.HttpCallback;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

class SongListCallback extends HttpCallback {
    final MusicNetworkFragment owner;
    final HashMap params;

    SongListCallback(MusicNetworkFragment networkFragment, HashMap mp) {
        this.owner = networkFragment;
        this.params = mp;
    }

    @Override
    public void onFailure(int code, final String msg) {
        // params is the caller's map, so the "fail" entry written here stays in it after logging.
        params.put("seg_time", "fail");
        EventLogger.logEvent(owner.getContext(), "ve_video_cloudMusic_show", params);
        owner.mainHandler.post(new NetFailureTask(this));
    }

    @Override
    public void onResponse(final String responseString) {
        owner.mainHandler.post(new MusicListParseTask(this, responseString));
    }
}
