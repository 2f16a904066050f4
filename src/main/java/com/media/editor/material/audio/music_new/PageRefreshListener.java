/*
 * Loads the next page when the refresh layout asks for more. Any open item is first dismissed
 * through selectListener, and pageIndex is advanced before loadPage receives it.
 */
package com.media.editor.material.audio.music_new;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class PageRefreshListener implements OnLoadMoreListener {
    final MusicNetworkFragment fragment;

    PageRefreshListener(MusicNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (fragment.selectListener != null) {
            fragment.selectListener.onDismiss();
        }
        fragment.pageIndex++;
        fragment.loadPage(fragment.pageIndex, fragment.category);
    }
}
