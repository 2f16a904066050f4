package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

import common.TaskPoster;

    class PageRetryListener implements PageStateLayout.OnLoadingCancelListener {
        final EffectItemFragment owner; PageRetryListener(EffectItemFragment outer) { this.owner = outer; }
        @Override
        public void onLoadingCancel() {
            // Loading shows even when there is no group, in which case no reload starts.
            owner.pageStateLayout.showLoading();
            if (owner.decoration != null) {
                TaskPoster.run(new DecorationLoadRunnable(owner));
            }
        }
    }
