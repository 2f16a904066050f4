package com.media.editor.material.fragment;

/**
 * Registers the global layout listener on the root layout again.
 */
class LayoutReadyRunnable implements Runnable {
    final PostLayoutRunnable owner;

    LayoutReadyRunnable(PostLayoutRunnable postLayoutRunnable) {
        this.owner = postLayoutRunnable;
    }

    @Override
    public void run() {
        this.owner.callback.owner.rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(this.owner.callback.owner.layoutListener);
        // currentPanel becomes 1 only after the listener is registered.
        this.owner.callback.owner.currentPanel = 1;
    }
}
