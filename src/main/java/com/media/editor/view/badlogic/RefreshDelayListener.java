/*
 * Answers every refresh request by calling finishRefresh(3000) on the layout passed to onRefresh;
 * that parameter shadows the stored field, which is not the one used.
 */
package com.media.editor.view.badlogic;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class RefreshDelayListener implements OnRefreshListener {

    final SSmartRefreshLayout layout;

    RefreshDelayListener(SSmartRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        layout.finishRefresh(3000);
    }
}
