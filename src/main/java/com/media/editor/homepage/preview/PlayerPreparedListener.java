/*
 * Starts the MediaPlayer once asynchronous preparation finishes and schedules HideViewRunnable to
 * hide the page's cover image.
 */
package com.media.editor.homepage.preview;

import android.media.MediaPlayer;
import android.view.View;

import common.TaskPoster;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPagerAdapter adapter;
    final int position;
    final View view;

    PlayerPreparedListener(VideoPagerAdapter adapter, int position, View view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                // The cover is hidden 330 ms after start, not at once; HideViewRunnable rechecks
                // the current page before hiding it.
                TaskPoster.postDelayed(new HideViewRunnable(this), 330L);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
