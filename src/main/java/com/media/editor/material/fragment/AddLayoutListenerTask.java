/*
 * Attaches the owner's shared layoutListener to its root view's tree observer and records panel
 * state 3 in currentPanel. The owner is reached through outer.host.owner.
 */
package com.media.editor.material.fragment;

class AddLayoutListenerTask implements Runnable {
    final DelayedShowRunnable outer;

    AddLayoutListenerTask(DelayedShowRunnable delayedShowRunnable) {
        this.outer = delayedShowRunnable;
    }

    @Override
    public void run() {
        outer.host.owner.rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(outer.host.owner.layoutListener);
        outer.host.owner.currentPanel = 3;
    }
}
