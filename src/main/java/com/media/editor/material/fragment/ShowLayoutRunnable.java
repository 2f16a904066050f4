package com.media.editor.material.fragment;

class ShowLayoutRunnable implements Runnable {
    final DelayedRefreshTask owner;

    ShowLayoutRunnable(DelayedRefreshTask delayedRefreshTask) {
        this.owner = delayedRefreshTask;
    }

    /**
     * Same as AttachLayoutRunnable but sets showStyle to 3, and it is reached through
     * DelayedRefreshTask.
     */
    @Override
    public void run() {
        owner.owner.owner.overlayLayout.getViewTreeObserver().addOnGlobalLayoutListener(owner.owner.owner.showTitle);
        owner.owner.owner.showStyle = 3;
    }
}
