/*
 * When built with needSeek true, seeks the controller's player to its startTime and passes that
 * time to the listener's onStart if a listener was given; otherwise running it does nothing.
 */
package com.media.editor.material.helper;

class SeekRunnable implements Runnable {
    final StickerPlaybackController controller;
    final boolean shouldSeek;
    final StickerPlaybackController.PlaybackListener callback;

    SeekRunnable(StickerPlaybackController owner, boolean needSeek, StickerPlaybackController.PlaybackListener playbackListener) {
        controller = owner;
        shouldSeek = needSeek;
        callback = playbackListener;
    }

    @Override
    public void run() {
        if (shouldSeek) {
            controller.player.seekTo(controller.startTime);
            if (callback != null) {
                callback.onStart(controller.startTime);
            }
        }
    }
}
