/*
 * Implements the player's buffering start, stop and progress callbacks with empty bodies, so
 * buffering events cause no action; the helper reference is only stored.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

// 缓冲事件监听器
class PlayerBufferingEventListener implements IQHVCPlayer.OnBufferingEventListener {
  final VideoPlayerHelper playerHolder;

  PlayerBufferingEventListener(VideoPlayerHelper playerHolder) {
    this.playerHolder = playerHolder;
  }

  @Override public void onBufferingProgress(int handle, int percent) {

  }

  @Override public void onBufferingStart(int handle) {

  }

  @Override public void onBufferingStop(int handle) {
  }
}
