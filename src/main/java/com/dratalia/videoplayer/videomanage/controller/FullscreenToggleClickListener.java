/*
 * Click listener that uses mIsLandscape to flip its VideoControllerView between landscape full
 * screen and portrait, then shows the controls with a scheduled hide.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.os.Message;
import android.view.View;

class FullscreenToggleClickListener implements View.OnClickListener {
    final VideoControllerView controllerView;

    FullscreenToggleClickListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void onClick(View view) {
        if (controllerView.mIsLandscape) {
            // 当前是横屏
            controllerView.onExitFullscreenNotify();
        } else {
            // 当前竖屏
            controllerView.onEnterFullscreenNotify();
            // 竖屏状态下，展示 2s 后自动消失
            Message msg = controllerView.mHandler.obtainMessage(1);
            // Removing pending what=1 messages first leaves only this one queued, so repeated taps
            // restart the 2000 ms delay rather than stacking.
            controllerView.mHandler.removeMessages(1);
            controllerView.mHandler.sendMessageDelayed(msg, 2000L);
        }
        // 显示控制面板
        controllerView.showAndScheduleHide();
    }
}
