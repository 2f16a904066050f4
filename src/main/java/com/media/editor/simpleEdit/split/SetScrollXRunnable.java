/*
 * Applies a stored horizontal offset to the view's parent scroll view, truncating the long value
 * to int.
 */
package com.media.editor.simpleEdit.split;

class SetScrollXRunnable implements Runnable {
    final SplitVideoSlideView view;
    final long scrollX;

    SetScrollXRunnable(SplitVideoSlideView view, long scrollX) {
        this.view = view;
        this.scrollX = scrollX;
    }

    @Override
    public void run() {
        view.parentScrollView.setScrollX((int) scrollX);
    }
}
