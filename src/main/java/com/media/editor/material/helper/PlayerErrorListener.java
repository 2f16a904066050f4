/*
 * Returns false for every player error and takes no other action; the helper reference is only
 * stored.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

// 播放器错误监听器
class PlayerErrorListener implements IQHVCPlayer.OnErrorListener {
  final VideoPlayerHelper playerHolder;

  PlayerErrorListener(VideoPlayerHelper playerHolder) {
    this.playerHolder = playerHolder;
  }

  @Override public boolean onError(int handle, int what, int extra) {
    return false;
  }
}
