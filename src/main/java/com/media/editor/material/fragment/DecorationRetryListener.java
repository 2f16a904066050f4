/*
 * Lets both the empty page and the retry page of a PageStateLayout restart loading through
 * DecorationFragment.initLoader; the loading and content states take no action.
 */
package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

class DecorationRetryListener implements PageStateLayout.OnStatePageClickListener {
    final DecorationFragment owner;

    DecorationRetryListener(DecorationFragment decorationFragment) {
        this.owner = decorationFragment;
    }

    @Override
    public void onEmptyClick() {
        this.owner.initLoader();
    }

    @Override
    public void onRetryClick() {
        this.owner.initLoader();
    }

    public void onLoading() {
    }

    public void onContent() {
    }
}
