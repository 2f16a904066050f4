/*
 * Load-more handler that tells the layout to finish loading after a 200 ms delay, then forwards
 * the event to the owner's callback.
 */
package com.media.editor.helper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class LoadMoreFinishListener implements OnLoadMoreListener {
    final RefreshViewHelper owner;

    LoadMoreFinishListener(RefreshViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(200);
        // callback must already be set; setCallback assigns it before installing this listener.
        owner.callback.onLoadMore();
    }

}
