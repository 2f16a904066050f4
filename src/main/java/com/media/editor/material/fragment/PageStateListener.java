package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

class PageStateListener implements PageStateLayout.PageRetryListener {
    final DecorationMaterialFragment owner;

    @Override
    public void onPageRetry() {
        owner.stateLayout.showLoading();
        if (owner.retryCallback != null) {
            owner.retryCallback.onRetry();
        }
    }

    PageStateListener(DecorationMaterialFragment decorationMaterialFragment) {
        this.owner = decorationMaterialFragment;
    }
}
