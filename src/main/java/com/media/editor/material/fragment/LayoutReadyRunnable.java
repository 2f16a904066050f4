package com.media.editor.material.fragment;

/**
 * Registers the global layout listener on overlayLayout.
 */
class LayoutReadyRunnable implements Runnable {
    final PostLayoutRunnable owner;

    LayoutReadyRunnable(PostLayoutRunnable postLayoutRunnable) {
        this.owner = postLayoutRunnable;
    }

    @Override
    public void run() {
        this.owner.owner.owner.overlayLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.owner.owner.owner.globalLayoutListener);
        // layoutStage becomes 1 only after the listener is registered.
        this.owner.owner.owner.layoutStage = 1;
    }
}
