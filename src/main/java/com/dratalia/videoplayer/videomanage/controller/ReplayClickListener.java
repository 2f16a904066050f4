/*
 * Click listener that restarts playback from position 0 through FloatLayerTracker and calls
 * setCountDownFullscreenEnabled(false). It then toggles the controls and finally enables the
 * mCountDownFullscreen view directly.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

import com.dratalia.videoplayer.tracker.FloatLayerTracker;

class ReplayClickListener implements View.OnClickListener {
    final VideoControllerView controllerView;

    ReplayClickListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        FloatLayerTracker.replay(0);
        controllerView.setCountDownFullscreenEnabled(false);
        controllerView.toggleControlsVisibility();
        controllerView.mCountDownFullscreen.setEnabled(true);
    }
}
