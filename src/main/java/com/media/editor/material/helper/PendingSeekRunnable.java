/*
 * Runs a deferred seek to the controller's stored target only while playback is paused and the
 * target is positive, then resets the target to -1.
 */
package com.media.editor.material.helper;

class PendingSeekRunnable implements Runnable {
    final StickerPlaybackController controller;

    PendingSeekRunnable(StickerPlaybackController owner) {
        controller = owner;
    }

    @Override
    public void run() {
        if (!controller.paused) {
            controller.seekTarget = -1;
            return;
        }
        if (controller.seekTarget > 0) {
            controller.player.seekTo(controller.seekTarget);
        }
        controller.seekTarget = -1;
    }
}
