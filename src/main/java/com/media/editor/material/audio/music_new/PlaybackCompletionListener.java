/*
 * When the preview MediaPlayer reaches its end, this pauses playback through the fragment's
 * controller and hides the loading animation on the current track's row.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.material.audio.music_new.a.MusicItemAnim;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicSearchFragment fragment;

    PlaybackCompletionListener(MusicSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (fragment.playbackController != null && fragment.playbackListener != null) {
            fragment.playbackController.onPause(fragment.playbackListener);
            // Rows without a bound view holder are skipped, and nothing happens unless both
            // controller and listener are set.
            if (fragment.currentMusic != null && fragment.currentMusic.mainViewHolder != null) {
                MusicItemAnim.hideLoading(fragment.currentMusic.mainViewHolder, fragment.isLocal);
            }
        }
    }
}
