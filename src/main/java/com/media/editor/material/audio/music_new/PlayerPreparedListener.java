/*
 * Starts the search fragment's player once it is prepared, then seeks to the current item's start
 * point.
 */
package com.media.editor.material.audio.music_new;

import android.media.MediaPlayer;

import com.media.editor.util.DensityUtils;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicSearchFragment owner;

    PlayerPreparedListener(MusicSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (owner.player != null) {
            owner.player.start();
            if (owner.currentMusic != null) {
                // startTime is divided by the pixel width of 540dp and scaled by the duration in
                // seconds: with 540dp as 1080px, startTime 270 and duration "60", it seeks to
                // 15000 ms. The duration must parse as an integer, or parseInt throws.
                owner.player.seekTo((int) (owner.currentMusic.startTime / (double) DensityUtils.dipToPx(owner.getContext(), 540.0F) * Integer.parseInt(owner.currentMusic.getDuration()) * 1000));
            }
        }
    }
}
