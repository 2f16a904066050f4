/*
 * Click listener fixed at construction to one VideoControllerView, handing every click to that
 * view's togglePlayPause.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

class PauseClickListener implements View.OnClickListener {

    final VideoControllerView controllerView;

    PauseClickListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        // A click toggles play and pause.
        controllerView.togglePlayPause();
    }
}
