/*
 * HTTP callback for one search page: both outcomes are posted to the search fragment's main-thread
 * handler, and page is kept so ParseResultTask can decide whether paging continues.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.http.HttpCallback;

class PageResponseCallback extends HttpCallback {
    final MusicSearchFragment owner;
    final int page;

    PageResponseCallback(MusicSearchFragment owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onFailure(int code, String reason) {
        owner.mainHandler.post(new FinishRefreshTask(this));
    }

    @Override
    public void onResponse(String data) {
        owner.mainHandler.post(new ParseResultTask(this, data));
    }
}
