/*
 * A timer step that advances the seek bar's currentTime by timerStep on the timer thread and
 * reports through its handler, with message 0 on each tick.
 */
package com.media.editor.view;

import java.util.TimerTask;

//进度条计时器监听事件
class ProgressTimerTask extends TimerTask {
    final VideoSeekBar seekBar;

    ProgressTimerTask(VideoSeekBar layout) {
        this.seekBar = layout;
    }

    @Override
    public void run() {
        VideoSeekBar layout = seekBar;
        layout.currentTime += layout.timerStep;
        // Past the end, and only with a nonzero duration, the time is clamped to the end, one last
        // 0 is sent and the timer is stopped.
        if (layout.duration != 0 && layout.currentTime > seekBar.getEndTime()) {
            layout.currentTime = (int) seekBar.getEndTime();

            seekBar.handler.sendEmptyMessage(0);
            seekBar.setTimer(false);
            return;
        }
        seekBar.handler.sendEmptyMessage(0);

        seekBar.tickCount++;
        if (seekBar.tickCount >= seekBar.tickLimit) {
            seekBar.handler.sendEmptyMessage(1);  //每次计时都发送消息0，每累计tickLimit次再发送一次消息1
            seekBar.tickCount = 0;
        }
    }
}
