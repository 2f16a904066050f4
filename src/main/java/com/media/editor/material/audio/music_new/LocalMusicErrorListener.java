/*
 * On a local preview player error, pauses the outer playback target and hides the playing row's
 * loading indicator, when both controller and target are set.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.material.audio.music_new.a.MusicItemAnim;

class LocalMusicErrorListener implements MediaPlayer.OnErrorListener {

    final LocalMusicFragment fragment;

    LocalMusicErrorListener(LocalMusicFragment fragment) {
      this.fragment = fragment;
    }

      @Override
      public boolean onError(MediaPlayer player, int what, int extra) {
          if (this.fragment.playbackController != null && this.fragment.playbackTarget != null) {
              this.fragment.playbackController.onPause(this.fragment.playbackTarget);
              MusicItemAnim.hideLoading(this.fragment.playingBean.mainViewHolder, true);
          }
          // Returning false reports the error as unhandled, so MediaPlayer goes on to call the
          // completion listener, which pauses again.
          return false;
      }
}
