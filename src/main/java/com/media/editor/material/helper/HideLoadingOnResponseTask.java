/*
 * Runnable that hides the loading state on the owner's stateLayout, and does nothing if that
 * layout is null when it runs.
 */
package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;

class HideLoadingOnResponseTask implements Runnable {
    final DecorationCallback owner;

    HideLoadingOnResponseTask(DecorationCallback callback) {
        this.owner = callback;
    }

    public void run() {
        if (owner.stateLayout != null) {
            owner.stateLayout.hideLoading();
        }
    }
}
