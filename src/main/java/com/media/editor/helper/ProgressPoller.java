package com.media.editor.helper;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

/**
 * Loops until MediaPlayerWrapper.stop clears the volatile running flag, or until a later playFile
 * interrupts it to start its own poller.
 */
class ProgressPoller implements Runnable {
  final MediaPlayerWrapper owner;

  ProgressPoller(MediaPlayerWrapper owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      while (owner.running) {
        if (owner.paused) {
          Thread.sleep(1000);
          continue;
        }
        long position = owner.player.getCurrentPosition();
        Logger2.i("mtest", " player currentPosition: " + position);
        TaskPoster.post(new ProgressNotifier(this, position));
        // One-second sleep after each post, so positions arrive at most once per second.
        Thread.sleep(1000);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
