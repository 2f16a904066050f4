/*
 * Touch listener that lets its VideoControllerView react to touches only while the player control
 * reports a floating layout, where it toggles the controls.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.view.MotionEvent;
import android.view.View;

class ControllerTouchListener implements View.OnTouchListener {
    final VideoControllerView controllerView;

    ControllerTouchListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    /**
     * @return True if the event was handled, false otherwise.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean floating = controllerView.mPlayerControl.isFloating();
        if (floating) {
            controllerView.toggleControlsVisibility();
        }
        // Returning the floating flag consumes the touch only in floating mode; otherwise false
        // lets the event continue to the view's normal handling.
        return floating;
    }
}
