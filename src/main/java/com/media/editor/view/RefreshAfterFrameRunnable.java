package com.media.editor.view;

/**
 * Polls every 10 ms until framesExtracted clears, then seeks. It blocks, so do not run it on the
 * UI thread.
 */
class RefreshAfterFrameRunnable implements Runnable {
    final CoverSelectViewByPath coverView;

    RefreshAfterFrameRunnable(CoverSelectViewByPath coverView) {
        this.coverView = coverView;
    }

    @Override
    public void run() {
        // wait until the pending frame requests have finished
        while (this.coverView.framesExtracted) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // mnOffsetsX is read after the wait, so a value set during loading is the one used.
        this.coverView.seekTo(this.coverView.mnOffsetsX);
    }
}
