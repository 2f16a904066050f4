package com.media.editor.view.badlogic;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

class LoadDelayListener implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
    final SSmartRefreshLayout layout;

    LoadDelayListener(SSmartRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Answers every load request by calling finishLoadMore(2000) on the layout.
        layout.finishLoadMore(2000);
    }
}
