/*
 * Calls onFinished(false) directly on dialog.callback to report a failed finish, so the callback
 * must be set beforehand.
 */
package com.media.editor.material.fragment;

class PlaybackStopTask implements Runnable {
    final ReversePlayCallback outer;

    PlaybackStopTask(ReversePlayCallback reversePlayCallback) {
        this.outer = reversePlayCallback;
    }

    @Override
    public void run() {
        this.outer.dialog.callback.onFinished(false);
    }
}
