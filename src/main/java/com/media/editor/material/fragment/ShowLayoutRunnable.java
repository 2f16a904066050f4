package com.media.editor.material.fragment;

class ShowLayoutRunnable implements Runnable {
    final DelayedRefreshTask owner;

    ShowLayoutRunnable(DelayedRefreshTask delayedRefreshTask) {
        this.owner = delayedRefreshTask;
    }

    /**
     * Same as AttachLayoutRunnable but sets currentPanel to 3, and it is reached through
     * DelayedRefreshTask.
     */
    @Override
    public void run() {
        owner.callback.owner.rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(owner.callback.owner.layoutListener);
        owner.callback.owner.currentPanel = 3;
    }
}
