/*
 * Clears the PixelationFragment's current child, sticker and mark flag, then resets its selection,
 * which reopens PixelationApplyRunnable's guard.
 */
package com.media.editor.material.audio;

class ResetStateRunnable implements Runnable {
    final PixelationFragment host;

    ResetStateRunnable(PixelationFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.currentChild = null;
        host.sticker = null;
        host.hasMark = false;
        host.resetSelection();
    }
}
