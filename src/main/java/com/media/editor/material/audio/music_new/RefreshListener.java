package com.media.editor.material.audio.music_new;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.b_2;

/**
 * On load-more it collapses the open item, stops playback and requests the next page.
 */
class RefreshListener implements b_2 {
    final MusicSearchFragment owner;

    RefreshListener(MusicSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(h refreshLayout) {
        if (owner.currentMusic != null) {
            owner.currentMusic.isOpen = false;
            if (owner.adapter != null) {
                owner.adapter.notifyItemChanged(owner.currentMusic.position);
            }
        }
        owner.stopCurrentPlay();
        // The page advances before the request, so a failed request still moves past it.
        owner.page++;
        MusicSearchFragment.searchWith(owner, owner.keyword, owner.page);
    }
}
