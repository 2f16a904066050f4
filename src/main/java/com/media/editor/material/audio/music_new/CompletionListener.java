/*
 * Handles the end of a preview in the music type fragment's MediaPlayer by reporting a pause and
 * clearing the current item's loading animation.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.material.audio.music_new.a.MusicItemAnim;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicTypeFragment fragment;

    CompletionListener(MusicTypeFragment musicTypeFragment) {
        fragment = musicTypeFragment;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        // Nothing happens unless both playListener and playerCallback are set. hideLoading gets
        // false here, whereas PlayErrorListener passes true.
        if (fragment.playListener != null && fragment.playerCallback != null) {
            fragment.playListener.onPause(fragment.playerCallback);
            if (!(fragment.currentBean == null || fragment.currentBean.mainViewHolder == null)) {
                MusicItemAnim.hideLoading(fragment.currentBean.mainViewHolder, false);
            }
        }
    }
}
