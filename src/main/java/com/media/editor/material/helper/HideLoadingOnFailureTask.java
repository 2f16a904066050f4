/*
 * Runnable that hides the loading state of the callback's page layout.
 */
package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;

class HideLoadingOnFailureTask implements Runnable {
    /**
     * The stateLayout is read when the task runs, so a layout set later is still seen.
     */
    final DecorationCallback owner;

    HideLoadingOnFailureTask(DecorationCallback callback) {
        this.owner = callback;
    }

    public void run() {
        // Does nothing while stateLayout is null.
        if (owner.stateLayout != null) {
            owner.stateLayout.hideLoading();
        }
    }
}
