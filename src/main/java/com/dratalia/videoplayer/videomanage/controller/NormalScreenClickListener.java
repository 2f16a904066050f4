/*
 * Click listener whose only action is to call resetScreen on the VideoControllerView captured when
 * it is built.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

class NormalScreenClickListener implements View.OnClickListener {
    final VideoControllerView controllerView;

    NormalScreenClickListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        // Shares resetScreen with TopBackClickListener, so both buttons act alike.
        controllerView.resetScreen();
    }
}
