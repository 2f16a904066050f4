/*
 * When the page state layout's loading is cancelled, it shows loading again and reruns
 * DecorationLoadTask through TaskPoster.run. That task resolves each decoration's download state
 * and notifies the adapter.
 */
package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

import common.TaskPoster;

class PageStateListener implements PageStateLayout.OnLoadingCancelListener {
    final DecorationMaterialFragment owner;

    @Override
    public void onLoadingCancel() {
        owner.pageStateLayout.showLoading();
        // Without a decorationBean no task starts, so the loading view stays shown.
        if (owner.decorationBean != null) {
            TaskPoster.run(new DecorationLoadTask(owner));
        }
    }

    PageStateListener(DecorationMaterialFragment decorationMaterialFragment) {
        this.owner = decorationMaterialFragment;
    }
}
