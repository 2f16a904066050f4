/*
 * A Runnable that, when run, sets the held EdgeDragHelper's drag state to 0.
 */
package com.media.editor.flowWindow;

class ScrollRunnable implements Runnable {
    final EdgeDragHelper dragHelper;

    ScrollRunnable(EdgeDragHelper dragHelper) {
        this.dragHelper = dragHelper;
    }

    @Override
    public void run() {
        dragHelper.setDragState(0);
    }
}
