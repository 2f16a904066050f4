package com.media.editor.intercept;

class ViewScrollRunnable implements Runnable {
    final InterceptVideoSlideView view;
    final long scrollX;

    ViewScrollRunnable(InterceptVideoSlideView view, long scrollX) {
        this.view = view;
        this.scrollX = scrollX;
    }

    @Override
    public void run() {
        // The cast narrows a long to int, so offsets outside the int range wrap.
        view.scrollView.setScrollX((int) scrollX);
    }
}
