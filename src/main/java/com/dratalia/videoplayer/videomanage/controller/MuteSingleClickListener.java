/*
 * Click listener that toggles mute and shows the controls, without the icon refresh and visibility
 * toggle that MuteClickListener adds.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

class MuteSingleClickListener implements View.OnClickListener {
    final VideoControllerView controllerView;

    MuteSingleClickListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        //false变为true，true就变为false
        controllerView.mPlayerControl.toggleMute();
        controllerView.showControls();
    }
}
