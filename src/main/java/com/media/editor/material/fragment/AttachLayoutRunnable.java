/*
 * Runs 300 ms after ShowPanelRunnable. It reaches the outer fragment through two owner links,
 * attaches that fragment's global layout listener to the root view and marks panel 4 as current.
 */
package com.media.editor.material.fragment;

class AttachLayoutRunnable implements Runnable {
    final ShowPanelRunnable owner;

    @Override
    public void run() {
        owner.owner.owner.rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(owner.owner.owner.layoutListener);
        owner.owner.owner.currentPanel = 4;
    }

    AttachLayoutRunnable(ShowPanelRunnable showPanelRunnable) {
        this.owner = showPanelRunnable;
    }
}
