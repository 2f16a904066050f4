package com.media.editor.helper;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.b_2;

/**
 * Same body as LoadMoreListener.
 */
class LoadMoreFinishListener implements b_2 {
    final RefreshViewHelper owner;

    LoadMoreFinishListener(RefreshViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void a(h refreshLayout) {
        refreshLayout.e(200);
        // setCallback assigns callback before registering this listener.
        owner.callback.onLoadMore();
    }

}
