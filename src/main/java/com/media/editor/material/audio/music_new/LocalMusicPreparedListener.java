/*
 * Starts the local preview once the player is prepared, then seeks to the row's chosen start
 * point.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.util.DensityUtils;

class LocalMusicPreparedListener implements MediaPlayer.OnPreparedListener {

    final LocalMusicFragment fragment;

    LocalMusicPreparedListener(LocalMusicFragment fragment) {
      this.fragment = fragment;
    }
 @Override
 public void onPrepared(MediaPlayer player) {
     if (this.fragment.mediaPlayer != null) {
         // Example: with startTime 270 px, 540dp equal to 1080 px and duration "30", the seek goes
         // to 270 / 1080 * 30 * 1000 = 7500 ms. The seek follows start, so playback begins at zero
         // and then jumps.
         this.fragment.mediaPlayer.start();
         // startTime is a pixel offset on a 540dp wide track; map it to milliseconds
         if (this.fragment.playingBean != null)
             this.fragment.mediaPlayer.seekTo((int)((double)this.fragment.playingBean.startTime / DensityUtils.dipToPx(this.fragment.getContext(), 540.0F) * Integer.parseInt(this.fragment.playingBean.getDuration()) * 1000.0D));
     }
 }
}
