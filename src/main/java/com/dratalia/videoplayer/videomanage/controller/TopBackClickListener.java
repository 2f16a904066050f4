/*
 * Click listener fixed at construction to one VideoControllerView, passing each click straight to
 * that view's resetScreen.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

class TopBackClickListener implements View.OnClickListener {

    final VideoControllerView controllerView;

    TopBackClickListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void onClick(View v) {
        // Does the same as NormalScreenClickListener; both call resetScreen.
        controllerView.resetScreen();
    }
}
