package com.media.editor.material.fragment;

class LayoutListenerRunnable2 implements Runnable {
    final DelayedShowTask task;

    LayoutListenerRunnable2(DelayedShowTask task) {
        this.task = task;
    }

    /**
     * The listener is registered before layoutState becomes 2.
     */
    public void run() {
        this.task.outer.fragment.contentView.getViewTreeObserver().addOnGlobalLayoutListener(task.outer.fragment.layoutListener);
        this.task.outer.fragment.layoutState = 2;
    }
}
