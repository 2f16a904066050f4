package com.media.editor.material.audio.music_new;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.b_2;

/**
 * Loads the next page when the refresh layout calls back.
 */
class PageRefreshListener implements b_2 {
    final MusicNetworkFragment fragment;

    PageRefreshListener(MusicNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(h refreshLayout) {
        if (fragment.selectListener != null) {
            fragment.selectListener.onDismiss();
        }
        // The page index is raised before the request, so it always names the page being fetched.
        fragment.pageIndex++;
        fragment.loadPage(fragment.pageIndex, fragment.category);
    }
}
