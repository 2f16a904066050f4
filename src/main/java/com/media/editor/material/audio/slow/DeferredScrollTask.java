/*
 * Runnable that, when run, calls dispatchOutTouch on the wave scroll view it was created with.
 */
package com.media.editor.material.audio.slow;

class DeferredScrollTask implements Runnable {
    final WaveHorizontalScrollView scrollView;

    DeferredScrollTask(WaveHorizontalScrollView view) {
        this.scrollView = view;
    }

    @Override
    public void run() {
        scrollView.dispatchOutTouch();
    }
}
