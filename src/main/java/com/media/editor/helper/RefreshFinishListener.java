package com.media.editor.helper;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.d_2;

/**
 * Same as RefreshListener except refreshLayout.k() is called before the callback.
 */
class RefreshFinishListener implements d_2 {
    final RefreshViewHelper owner;

    RefreshFinishListener(RefreshViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void b(h refreshLayout) {
        refreshLayout.k();
        // setCallback assigns callback before registering this listener.
        owner.callback.onRefresh();
    }

}
