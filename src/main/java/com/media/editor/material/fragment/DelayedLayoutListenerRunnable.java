/*
 * Runnable, built around a DelayedShowTask, that adds the owner's layoutListener to the root
 * view's tree observer and then sets currentPanel to 2.
 */
package com.media.editor.material.fragment;

class DelayedLayoutListenerRunnable implements Runnable {
    final DelayedShowTask task;

    DelayedLayoutListenerRunnable(DelayedShowTask task) {
        this.task = task;
    }

    /**
     * The listener is registered before layoutState becomes 2.
     */
    public void run() {
        this.task.outer.owner.rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(task.outer.owner.layoutListener);
        this.task.outer.owner.currentPanel = 2;
    }
}
