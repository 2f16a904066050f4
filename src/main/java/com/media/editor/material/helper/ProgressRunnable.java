/*
 * Captures one progress value at construction and passes it to the owner's callback when run; that
 * callback must be non-null by then.
 */
package com.media.editor.material.helper;

class ProgressRunnable implements Runnable {
    final ReverseProgressRelay owner;
    final int progress;

    ProgressRunnable(ReverseProgressRelay owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.callback.onProgress(progress);
    }
}
