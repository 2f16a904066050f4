package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;

/**
 * Refreshes the owner's stateLayout when posted.
 */
class PageStateRetryTask implements Runnable {
    final DecorationCallback owner;

    PageStateRetryTask(DecorationCallback outer) {
        this.owner = outer;
    }

    public void run() {
        // Does nothing while stateLayout is null.
        if (owner.stateLayout != null) {
            owner.stateLayout.hideLoading();
        }
    }
}
