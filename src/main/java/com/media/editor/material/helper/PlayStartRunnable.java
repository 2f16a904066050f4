/*
 * Starts playback by calling dealStartPlay on the controller's player when run.
 */
package com.media.editor.material.helper;

class PlayStartRunnable implements Runnable {
    final StickerPlaybackController controller;

    PlayStartRunnable(StickerPlaybackController owner) {
        controller = owner;
    }

    @Override
    public void run() {
        controller.player.dealStartPlay();
    }
}
