/*
 * Click listener that marks FloatLayerTracker as hidden, hides its VideoControllerView's panel and
 * then asks FloatLayerTracker to hide, with the flag set before the hide call.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

import com.dratalia.videoplayer.tracker.FloatLayerTracker;

class HideClickListener implements View.OnClickListener {
    final VideoControllerView controllerView;

    HideClickListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        FloatLayerTracker.setHidden(true);
        controllerView.setPanelVisible(false);
        FloatLayerTracker.hide();
    }
}
