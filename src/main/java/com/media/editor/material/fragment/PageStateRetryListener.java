/*
 * Maps the page-state layout's retry and empty-page taps to the fragment's requestTabsIfEmpty, so
 * both taps lead to the same request; cancel and loading taps do nothing.
 */
package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

class PageStateRetryListener implements PageStateLayout.OnStatePageClickListener {
    final StickerClassifyFragment fragment;
    PageStateRetryListener(StickerClassifyFragment outer) {
        this.fragment = outer;
    }

    @Override
    public void onRetryClick() {
        fragment.requestTabsIfEmpty();
    }

    public void onCancelClick() {
    }

    public void onLoadingClick() {
    }

    @Override
    public void onEmptyClick() {
        fragment.requestTabsIfEmpty();
    }
}
