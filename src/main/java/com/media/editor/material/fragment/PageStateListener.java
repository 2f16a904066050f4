package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

class PageStateListener implements PageStateLayout.OnLoadingCancelListener {
    final DecorationMaterialFragment owner;

    @Override
    public void onLoadingCancel() {
        owner.stateLayout.showLoading();
        if (owner.retryCallback != null) {
            owner.retryCallback.onRetry();
        }
    }

    PageStateListener(DecorationMaterialFragment decorationMaterialFragment) {
        this.owner = decorationMaterialFragment;
    }
}
