/*
 * Refresh handler that forwards straight to the owner's callback without finishing the refresh, so
 * the callback or finishRefresh must end it.
 */
package com.media.editor.helper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class RefreshListener implements OnRefreshListener {
    final RefreshViewHelper owner;

    RefreshListener(RefreshViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        owner.callback.onRefresh();
    }

}
