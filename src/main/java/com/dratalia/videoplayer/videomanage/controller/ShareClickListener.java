/*
 * Click listener that hides its VideoControllerView's panel before asking FloatLayerTracker to
 * show the share UI.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

import com.dratalia.videoplayer.tracker.FloatLayerTracker;

class ShareClickListener implements View.OnClickListener {
    final VideoControllerView controllerView;

    ShareClickListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        controllerView.setPanelVisible(false);
        FloatLayerTracker.showShare();
    }
}
