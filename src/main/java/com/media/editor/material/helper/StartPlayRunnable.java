package com.media.editor.material.helper;

/**
 * Defers the player start call to whichever thread runs this.
 */
class StartPlayRunnable implements Runnable{
    final StickerPlaybackController player;

    StartPlayRunnable(StickerPlaybackController player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.player.dealStartPlay();
    }
}
