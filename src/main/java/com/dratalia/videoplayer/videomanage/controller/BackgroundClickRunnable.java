/*
 * Runnable for a background click on a VideoControllerView. When the player control reports a
 * floating layout it stops at once; otherwise it logs and runs the shared static sTimeRunnable, if
 * one is set.
 */
package com.dratalia.videoplayer.videomanage.controller;

import com.dratalia.videoplayer.VideoLog;

class BackgroundClickRunnable implements Runnable {
    final VideoControllerView controllerView;

    BackgroundClickRunnable(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void run() {
        boolean floating = controllerView.mPlayerControl.isFloating();
        if (floating) {
            return;
        }
        Runnable runnable = VideoControllerView.sTimeRunnable;
        if (runnable != null) {
            VideoLog.log("wjw02","VideoControllerView-bgView-onClick-01->");
            runnable.run();
        }
    }
}
