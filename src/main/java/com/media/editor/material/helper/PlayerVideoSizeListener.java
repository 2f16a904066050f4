package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

// 视频大小监听器
class PlayerVideoSizeListener implements IQHVCPlayer.OnVideoSizeChangedListener {
  final VideoPlayerHelper playerHolder;

  PlayerVideoSizeListener(VideoPlayerHelper playerHolder) {
    this.playerHolder = playerHolder;
  }

  /**
   * The ratio is i1 / i2 as floats, so 1920 and 1080 give about 1.78. An i2 of 0 yields Infinity
   * or NaN, not an exception.
   */
  @Override public void onVideoSizeChanged(int i, int i1, int i2) {
    if (playerHolder.textureView != null) {
      playerHolder.textureView.setVideoRatio((float) i1 / (float) i2);
    }
  }
}
