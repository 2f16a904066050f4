package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

/**
 * Restarts the decoration loader after both an empty result and an error.
 */
class PageStateRetryListener22 implements PageStateLayout.OnStateClickListener {
    final DecorationFragment owner;

    PageStateRetryListener22(DecorationFragment decorationFragment) {
        this.owner = decorationFragment;
    }

    @Override
    public void onEmptyRetry() {
        this.owner.initLoader();
    }

    @Override
    public void onErrorRetry() {
        this.owner.initLoader();
    }

    /**
     * The loading and content states need no action here.
     */
    @Override
    public void onLoading() {
    }

    @Override
    public void onContent() {
    }
}
