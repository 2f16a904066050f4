package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

    class PageRetryListener implements PageStateLayout.OnLoadingCancelListener {
        final EffectItemFragment owner; PageRetryListener(EffectItemFragment outer) { this.owner = outer; }
        @Override
        public void onLoadingCancel() {
            // Loading shows even when dataLoader is null, in which case no reload starts.
            owner.pageStateLayout.showLoading();
            if (owner.dataLoader != null) {
                owner.dataLoader.reload();
            }
        }
    }
