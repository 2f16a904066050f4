/*
 * Seek bar listener that treats progress as thousandths of the duration. While the user drags, it
 * only updates the elapsed and remaining time labels. On release it performs a single seek, clears
 * mSeeking, refreshes the icons and re-posts the what=1 message after 2000 ms.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoControllerView controllerView;

    ProgressSeekBarListener(VideoControllerView videoControllerView) {
        controllerView = videoControllerView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (controllerView.mPlayerControl == null) {
            return;
        }
        // Programmatic progress updates are ignored, so the labels follow only the user's drag.
        if (!fromUser) {
            return;
        }
        // 计算 seek 的位置
        long duration = controllerView.mPlayerControl.getDuration();
        // Multiplying in long keeps duration times 1000 from overflowing int. For example,
        // duration 120000 and progress 250 give 30000, and the countdown shows the remaining 90000
        // with a leading minus.
        long newposition = (duration * progress) / 1000L;
        if (controllerView.mCurrentTime != null)
            controllerView.mCurrentTime.setText(controllerView.stringForTime((int) newposition));
        if (controllerView.mCountDownText != null)
            controllerView.mCountDownText.setText("-" + controllerView.stringForTime((int) (duration - newposition)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controllerView.showAndScheduleHide();
        controllerView. mSeeking = true;
        Log.i("wjw", "VideoControllerView--onStartTrackingTouch--" + "direction_start->");
        // Drops any queued what=1 message so none fires while the thumb is held.
        controllerView.mHandler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (controllerView.mPlayerControl != null) {
            long duration = controllerView.mPlayerControl.getDuration();
            long newposition = (duration * seekBar.getProgress()) / 1000L;
            controllerView.mPlayerControl.seekTo((int) newposition);
        }
        controllerView. mSeeking = false;
        controllerView.refreshPlayIcon();
        controllerView.refreshMuteIcon();
        controllerView.showAndScheduleHide();
        Message msg = controllerView.mHandler.obtainMessage(1);
        controllerView.mHandler.removeMessages(1);
        controllerView.mHandler.sendMessageDelayed(msg, 2000L);
    }
}
