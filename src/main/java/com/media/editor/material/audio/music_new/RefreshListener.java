/*
 * Load-more handler for the search list: it collapses the open item, stops playback, then requests
 * the next page for the current keyword.
 */
package com.media.editor.material.audio.music_new;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class RefreshListener implements OnLoadMoreListener {
    final MusicSearchFragment owner;

    RefreshListener(MusicSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (owner.currentMusic != null) {
            owner.currentMusic.isOpen = false;
            if (owner.adapter != null) {
                owner.adapter.notifyItemChanged(owner.currentMusic.position);
            }
        }
        owner.stopCurrentPlay();
        // The page counter moves forward before the request, so after page 1 the search asks for
        // page 2.
        owner.page++;
        owner.search(owner.keyword, owner.page);
    }
}
