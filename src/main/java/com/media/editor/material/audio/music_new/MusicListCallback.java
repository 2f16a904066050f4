/*
 * HTTP callback for the music type list that posts both outcomes onto the owner's mainHandler,
 * where MusicListFailureTask or ParseMusicListTask touches the views. params is the analytics map
 * those tasks fill in and log.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.http.HttpCallback;

import java.util.HashMap;

class MusicListCallback extends HttpCallback {
    final MusicTypeFragment owner;
    final HashMap params;

    MusicListCallback(MusicTypeFragment owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onFailure(int responseCode, String responseString) {
        owner.mainHandler.post(new MusicListFailureTask(this));
    }

    @Override
    public void onResponse(final String json) {
        owner.mainHandler.post(new ParseMusicListTask(this, json));
    }
}
