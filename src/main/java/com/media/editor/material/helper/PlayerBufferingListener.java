/*
 * Receives buffering percentage updates from the player and ignores them; the helper passed in is
 * only stored.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

// 缓冲更新监听器
class PlayerBufferingListener implements IQHVCPlayer.OnBufferingUpdateListener {
  final VideoPlayerHelper playerHolder;

  PlayerBufferingListener(VideoPlayerHelper playerHolder) {
    this.playerHolder = playerHolder;
  }

  @Override public void onBufferingUpdate(int handle, int percent) {
  }
}
