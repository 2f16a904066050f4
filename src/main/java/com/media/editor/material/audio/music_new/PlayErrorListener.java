/*
 * Handles a MediaPlayer error in the music type fragment the same way CompletionListener handles
 * completion, except that hideLoading gets true.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.material.audio.music_new.a.MusicItemAnim;

class PlayErrorListener implements MediaPlayer.OnErrorListener {
    final MusicTypeFragment fragment;

    PlayErrorListener(MusicTypeFragment musicTypeFragment) {
        fragment = musicTypeFragment;
    }

    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (fragment.playListener != null && fragment.playerCallback != null) {
            fragment.playListener.onPause(fragment.playerCallback);
            if (!(fragment.currentBean == null || fragment.currentBean.mainViewHolder == null)) {
                MusicItemAnim.hideLoading(fragment.currentBean.mainViewHolder, true);
            }
        }
        // Returning false tells MediaPlayer the error was not handled, so its completion listener,
        // if one is set, also runs.
        return false;
    }
}
