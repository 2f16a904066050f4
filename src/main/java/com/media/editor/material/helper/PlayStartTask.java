/*
 * Runnable that tells the controller's player to start playing, via dealStartPlay, when run.
 */
package com.media.editor.material.helper;

class PlayStartTask implements Runnable {
  final StickerPlaybackController controller;

  PlayStartTask(StickerPlaybackController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    controller.player.dealStartPlay();
  }
}
