package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {

    final VideoControllerView controllerView;

    FullScreenClickListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void onClick(View v) {
        // Does the same as NormalScreenClickListener; both call resetScreen.
        controllerView.resetScreen();
    }
}
