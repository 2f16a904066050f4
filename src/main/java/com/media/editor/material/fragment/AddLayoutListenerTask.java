package com.media.editor.material.fragment;

class AddLayoutListenerTask implements Runnable {
    final DelayedShowRunnable outer;

    AddLayoutListenerTask(DelayedShowRunnable delayedShowRunnable) {
        this.outer = delayedShowRunnable;
    }

    @Override
    public void run() {
        outer.outer.host.targetView.getViewTreeObserver().addOnGlobalLayoutListener(outer.outer.host.layoutListener);
        outer.outer.host.layoutState = 3;
    }
}
