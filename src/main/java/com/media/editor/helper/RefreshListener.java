package com.media.editor.helper;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.d_2;

/**
 * Calls only the callback; compare RefreshFinishListener, which also calls k().
 */
class RefreshListener implements d_2 {
    final RefreshViewHelper owner;

    RefreshListener(RefreshViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void b(h refreshLayout) {
        owner.callback.onRefresh();
    }

}
