/*
 * Once the player is prepared, starts playback and stores its duration and the video size read
 * from the media information map. It then notifies the helper's progress listener, if one is set.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

import java.util.Map;

// 播放器准备完成监听器
class PlayerPreparedListener implements IQHVCPlayer.OnPreparedListener {
  final VideoPlayerHelper playerHolder;

  PlayerPreparedListener(VideoPlayerHelper playerHolder) {
    this.playerHolder = playerHolder;
  }

  @Override public void onPrepared() {
    playerHolder.player.start();
    playerHolder.duration = playerHolder.player.getDuration();
    Map<String, Object> result = playerHolder.player.getMediaInformation();
    // A null information map leaves videoSize as it was.
    if (null != result) {
      playerHolder.videoSize = (Integer) result.get("video_width");
      playerHolder.videoSize = (Integer) result.get("video_height");
    }
    // The progress listener is told only after playback has started and the duration is stored.
    if (null != playerHolder.progressListener) {
      playerHolder.progressListener.onPrepared();
    }
  }
}
