/*
 * Behaves the same as LoadMoreFinishListener: it finishes load-more after 200 ms, then calls the
 * owner's callback.
 */
package com.media.editor.helper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {
    final RefreshViewHelper owner;

    LoadMoreListener(RefreshViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(200);
        owner.callback.onLoadMore();
    }

}
