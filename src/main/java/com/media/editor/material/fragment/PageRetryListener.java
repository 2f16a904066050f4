package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

    class PageRetryListener implements PageStateLayout.RetryListener {
        final EffectItemFragment owner; PageRetryListener(EffectItemFragment outer) { this.owner = outer; }
        @Override
        public void onRetry() {
            // Loading shows even when dataLoader is null, in which case no reload starts.
            owner.pageStateLayout.showLoading();
            if (owner.dataLoader != null) {
                owner.dataLoader.reload();
            }
        }
    }
