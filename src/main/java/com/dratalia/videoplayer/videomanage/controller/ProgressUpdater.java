/*
 * Runnable that copies the player view's position and buffer onto a 0 to 1000 progress bar and
 * re-posts itself every 500 ms.
 */
package com.dratalia.videoplayer.videomanage.controller;

class ProgressUpdater implements Runnable {
    final NormalScreenControllerView normalView;

    ProgressUpdater(NormalScreenControllerView normalScreenControllerView) {
        normalView = normalScreenControllerView;
    }

    @Override
    public void run() {
        // 当前播放位置
        int position = normalView.mPlayerView.getCurrentPosition();
        // 视频总长度
        int duration = normalView.mPlayerView.getDuration();
        // A zero duration returns before re-posting, which ends the polling loop.
        if (duration == 0) {
            return;
        }
        // Position 30000 of 120000 gives 250; the buffer is scaled by 10 to the same range.
        long pos = 1000L * position / duration;
        normalView.mProgressBar.setProgress((int) pos);
        normalView.mProgressBar.setSecondaryProgress(normalView.mPlayerView.getCurrentBuffer() * 10);
        normalView.postDelayed(this, 500L);
    }
}
