/*
 * Adds the fragment's layoutListener to rlRootView's global layout observer, reaching that
 * fragment through the PanelStateCallback's owner.
 */
package com.media.editor.material.fragment;

class LayoutListenerRunnable implements Runnable {
    final PanelStateCallback owner;

    LayoutListenerRunnable(PanelStateCallback panelStateCallback) {
        this.owner = panelStateCallback;
    }

    @Override
    public void run() {
        this.owner.owner.rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(this.owner.owner.layoutListener);
    }
}
