/*
 * Click listener that toggles mute through the player control and refreshes the mute icon after
 * the toggle so it shows the new state, then shows and toggles the controls.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

class MuteClickListener implements View.OnClickListener {

    final VideoControllerView controllerView;

    MuteClickListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        //false变为true，true就变为false
        controllerView.mPlayerControl.toggleMute();
        controllerView.refreshMuteIcon();
        controllerView.showControls();
        controllerView.toggleControlsVisibility();
    }
}
