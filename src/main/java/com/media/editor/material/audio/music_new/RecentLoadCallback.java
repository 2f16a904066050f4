/*
 * Callback for the recent-records load in MusicNetworkFragment; it posts a failure to
 * HideEmptyTask and the JSON reply to MusicJsonParser, both on the fragment's main-thread handler.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.http.HttpCallback;

class RecentLoadCallback extends HttpCallback {
    final MusicNetworkFragment owner;

    RecentLoadCallback(MusicNetworkFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int code, String reason) {
        owner.mainHandler.post(new HideEmptyTask(this));
    }

    @Override
    public void onResponse(String data) {
        owner.mainHandler.post(new MusicJsonParser(this, data));
    }
}
