/*
 * Turns two player info codes into work on the helper's texture view: 2010 renders a frame while a
 * player exists and is not paused, and 2014 pauses the surface.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

// 播放器信息监听器
class FilePlayerInfoListener implements IQHVCPlayer.OnInfoListener {
  /**
   * Its textureView and player are read on each callback and may be null, so both are checked
   * before use.
   */
  final VideoPlayerHelper playerHolder;

  FilePlayerInfoListener(VideoPlayerHelper playerHolder) {
    this.playerHolder = playerHolder;
  }

  /**
   * Only the what code selects an action, and other codes are ignored.
   */
  @Override public void onInfo(int handle, int what, int extra) {
    if (what == 2010) {
      // 未暂停时触发渲染
      if (playerHolder.textureView != null && playerHolder.player != null && !playerHolder.player.isPaused()) {
        playerHolder.textureView.render_proc(1L, 0L);
      }
    } else if (what == 2014) {
      // 暂停surface渲染
      if (playerHolder.textureView != null) {
        playerHolder.textureView.pauseSurface();
      }
    }
  }
}
