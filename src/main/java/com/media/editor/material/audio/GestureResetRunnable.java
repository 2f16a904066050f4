/*
 * Sends a move of (1, 0) with time 0 to the PixelationFragment's PIP gesture, doing nothing when
 * the subtitle view or its gesture is null.
 */
package com.media.editor.material.audio;

class GestureResetRunnable implements Runnable {
    final PixelationFragment host;

    GestureResetRunnable(PixelationFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.subtitleView != null && host.subtitleView.getGesturePIP() != null) {
            host.subtitleView.getGesturePIP().onMoved(1F, 0F, 0L);
        }
    }
}
