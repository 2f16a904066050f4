/*
 * Reports an unsuccessful finish by calling onFinished(false) on the dialog's callback, which must
 * be set when this runs.
 */
package com.media.editor.material.fragment;

class PlaybackStopRunnable implements Runnable {
    final ReversePlayCallback outer;

    PlaybackStopRunnable(ReversePlayCallback reversePlayCallback) {
        this.outer = reversePlayCallback;
    }

    @Override
    public void run() {
        outer.dialog.callback.onFinished(false);
    }
}
