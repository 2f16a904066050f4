package com.media.editor.helper;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.b_2;

class LoadMoreListener implements b_2 {
    final RefreshViewHelper owner;

    LoadMoreListener(RefreshViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void a(h refreshLayout) {
        refreshLayout.e(200);
        owner.callback.onLoadMore();
    }

}
