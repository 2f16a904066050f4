/*
 * Stops the helper's player when playback completes; the helper's player must be set by the time
 * completion is reported.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

// 播放完成监听器
class PlayerCompletionListener implements IQHVCPlayer.OnCompletionListener {
  final VideoPlayerHelper playerHolder;

  PlayerCompletionListener(VideoPlayerHelper playerHolder) {
    this.playerHolder = playerHolder;
  }

  @Override public void onCompletion(int i) {
    // 播放完成时停止播放器
    playerHolder.player.stop();
  }
}
