package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

// 视频大小监听器
class PlayerVideoSizeListener implements IQHVCPlayer.OnVideoSizeChangedListener {
  final VideoPlayerHelper playerHolder;

  PlayerVideoSizeListener(VideoPlayerHelper playerHolder) {
    this.playerHolder = playerHolder;
  }

  /**
   * The ratio is width / height as floats, so 1920 and 1080 give about 1.78. A height of 0 yields Infinity
   * or NaN, not an exception.
   */
  @Override public void onVideoSizeChanged(int handle, int width, int height) {
    if (playerHolder.textureView != null) {
      playerHolder.textureView.setVideoRatio((float) width / (float) height);
    }
  }
}
