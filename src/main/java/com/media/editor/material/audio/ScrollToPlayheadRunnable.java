/*
 * Scrolls the strip to the pixel position of the bean's play offset, using the slide view's
 * durationToPixels. The long result is narrowed to int for scrollTo.
 */
package com.media.editor.material.audio;

class ScrollToPlayheadRunnable implements Runnable {
    final SlideLayoutListener layoutListener;

    ScrollToPlayheadRunnable(SlideLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        long timeToPixel = layoutListener.fragment.slideView.getDataController()
                .durationToPixels(layoutListener.fragment.audioBean.getPlayOffsetTime());
        layoutListener.fragment.scrollView.scrollTo((int) timeToPixel, 0);
    }
}
