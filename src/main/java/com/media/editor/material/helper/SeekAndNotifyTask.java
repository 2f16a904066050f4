/*
 * Runnable posted once a repeat-limited loop runs out. It seeks the player to seekTarget when
 * seekEnabled is set, then reports seekTarget to the listener's onEnd if a listener is set.
 */
package com.media.editor.material.helper;

class SeekAndNotifyTask implements Runnable {
  final StickerPlaybackController controller;

  SeekAndNotifyTask(StickerPlaybackController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    StickerPlaybackController ctrl = controller;
    if (ctrl.seekEnabled) {
      ctrl.player.seekTo(controller.seekTarget);
    }

    StickerPlaybackController current = controller;
    StickerPlaybackController.PlaybackListener playbackListener = current.listener;
    if (playbackListener != null) {
      playbackListener.onEnd(current.seekTarget);
    }
  }
}
