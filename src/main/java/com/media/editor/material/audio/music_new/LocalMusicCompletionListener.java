/*
 * When the local preview player reaches the end of a track, pauses the outer playback target and
 * hides the playing row's loading indicator, only while both controller and target are set.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.material.audio.music_new.a.MusicItemAnim;

class LocalMusicCompletionListener implements MediaPlayer.OnCompletionListener {

    final LocalMusicFragment fragment;

    LocalMusicCompletionListener(LocalMusicFragment fragment) {
      this.fragment = fragment;
    }

      @Override
      public void onCompletion(MediaPlayer player) {
          if (this.fragment.playbackController != null && this.fragment.playbackTarget != null) {
              this.fragment.playbackController.onPause(this.fragment.playbackTarget);
              MusicItemAnim.hideLoading(this.fragment.playingBean.mainViewHolder, true);
          }
      }
}
