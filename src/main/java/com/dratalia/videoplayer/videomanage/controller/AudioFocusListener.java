/*
 * Audio focus change listener bound to a VideoControllerView, which it keeps in a field; focus
 * changes reach onAudioFocusChange and trigger no action.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final VideoControllerView controllerView;

    AudioFocusListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
