/*
 * MediaPlayer error handler for the search fragment: it pauses through the playback controller and
 * hides the loading animation on the current item.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.material.audio.music_new.a.MusicItemAnim;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final MusicSearchFragment owner;

    PlayerErrorListener(MusicSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (owner.playbackController != null && owner.playbackListener != null) {
            owner.playbackController.onPause(owner.playbackListener);
            if (owner.currentMusic != null) {
                MusicItemAnim.hideLoading(owner.currentMusic.mainViewHolder, owner.isLocal);
            }
        }
        // Returning false tells MediaPlayer the error was not handled, so its completion listener
        // is called next.
        return false;
    }
}
