package com.media.editor.effect;

import com.media.editor.helper.RefreshViewHelper;

/**
 * Pull to refresh reloads the tab's album; the grid has no further pages to load.
 */
class RefreshCallback implements RefreshViewHelper.RefreshCallback {
    private final SelectChildBaseFragment fragment;

    RefreshCallback(SelectChildBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        fragment.reloadData();
        fragment.refreshLayout.finishRefresh();
    }
}
