/*
 * Click listener that switches its VideoControllerView to full screen, then runs the static
 * sToFullRunnable if it is set.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

class CountDownFullscreenClickListener implements View.OnClickListener {
    final VideoControllerView controllerView;

    CountDownFullscreenClickListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        controllerView.switchToFullScreen();
        // Exceptions from that runnable are printed and swallowed, so the switch to full screen
        // already made stays in effect.
        try {
            if (VideoControllerView.sToFullRunnable != null)
                VideoControllerView.sToFullRunnable.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
