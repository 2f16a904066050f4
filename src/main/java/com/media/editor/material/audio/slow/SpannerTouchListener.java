/*
 * Starts a drag of the right spanner. On ACTION_DOWN it gives pulse and vibration feedback, hides
 * the hint, records the start margin and hands the scroll view the out-touch listener, which then
 * performs the movement. ACTION_UP turns the scroll view's comm flag back on.
 */
package com.media.editor.material.audio.slow;

import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧滑块的触摸监听器，处理按下与抬起；拖动交给外部触摸监听器。
 */
class SpannerTouchListener implements View.OnTouchListener {

    final SlowIntoControl slowIntoControl;
    final WaveHorizontalScrollView.OutTouchListener outTouchListener;

    SpannerTouchListener(SlowIntoControl slowIntoControl, WaveHorizontalScrollView.OutTouchListener outTouchListener) {
        this.slowIntoControl = slowIntoControl;
        this.outTouchListener = outTouchListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 1-当滑块按下时隐藏提示文字
                slowIntoControl.rightSpanner.playPulseAnimation();
                // 40 ms vibration as touch feedback.
                slowIntoControl.vibrator.vibrate(40);
                slowIntoControl.rightHintView.setVisibility(View.GONE);
                // 记录当前右侧滑块拖动起始位置
                slowIntoControl.dragStartMargin = slowIntoControl.rightSpannerParams.leftMargin;
                // SlowOutTouchListener's plain-drag branch measures from the margin recorded
                // above.
                slowIntoControl.waveScrollView.setOutTouchPending();
                slowIntoControl.waveScrollView.setComm(false);
                slowIntoControl.waveScrollView.setOutOnTouchListener(outTouchListener);
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                slowIntoControl.waveScrollView.setComm(true);
                break;
        }
        // Consumes every event so that this view keeps receiving the rest of the gesture.
        return true;
    }
}
