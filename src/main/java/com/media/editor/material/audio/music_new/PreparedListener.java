/*
 * Starts the music type fragment's preview once MediaPlayer is prepared, then seeks to the current
 * item's start offset.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.util.DensityUtils;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicTypeFragment fragment;

    PreparedListener(MusicTypeFragment musicTypeFragment) {
        fragment = musicTypeFragment;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        if (fragment.mediaPlayer != null) {
            fragment.mediaPlayer.start();
            if (fragment.currentBean != null) {
                // Uses the same offset formula as MusicSingleListener. For example, startTime 270
                // on a 540dp bar of 1080px with duration "60" seeks to 15000.
                fragment.mediaPlayer.seekTo((int) ((double) fragment.currentBean.startTime / DensityUtils.dipToPx(fragment.getContext(), 540.0f) * Integer.parseInt(fragment.currentBean.getDuration()) * 1000.0d));
            }
        }
    }
}
