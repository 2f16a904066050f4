package com.media.editor.helper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Same as RefreshListener except the refresh is finished before the callback.
 */
class RefreshFinishListener implements OnRefreshListener {
    final RefreshViewHelper owner;

    RefreshFinishListener(RefreshViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        // setCallback assigns callback before registering this listener.
        owner.callback.onRefresh();
    }

}
