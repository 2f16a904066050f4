/*
 * Handles dragging of the right (fade-out) spanner after SpannerTouchListener hands this listener
 * to the scroll view on ACTION_DOWN. Near either screen edge the wave auto-scrolls, and the
 * spanner margin moves with it at a time-based speed; elsewhere the margin follows the finger. The
 * margin is always clamped between the left spanner's margin and rightSpannerMaxMargin. After each
 * event the fade-out px is recomputed for the label and cover. On release or cancel, the fade-out
 * frames and text are pushed to audioParams.
 */
package com.media.editor.material.audio.slow;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.utils.Logger2;

class SlowOutTouchListener extends WaveHorizontalScrollView.OutTouchListener {

    final SlowIntoControl slowIntoControl;
    SlowOutTouchListener(SlowIntoControl control) {
        this.slowIntoControl = control;
    }

    @Override
    public void onOutTouch(View v, float x, MotionEvent event) {
        // Masks the action so that pointer-indexed codes compare correctly.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        boolean ended = false;
        // The value sent here is read before this event's margin update further down.
        if (action == MotionEvent.ACTION_UP) {
            ended = true;
            slowIntoControl.rightHintView.setVisibility(View.VISIBLE);
            slowIntoControl.audioParams.applyFadeOut(true, slowIntoControl.getFadeOutValue(), slowIntoControl.getRightTimeText());
        } else if (action != MotionEvent.ACTION_MOVE) {
            // ACTION_CANCEL and ACTION_POINTER_UP end the drag the same way as ACTION_UP.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_UP) {
                ended = true;
                slowIntoControl.rightHintView.setVisibility(View.VISIBLE);
                slowIntoControl.audioParams.applyFadeOut(true, slowIntoControl.getFadeOutValue(), slowIntoControl.getRightTimeText());
            }
        }
        float x_now = event.getX();
        Logger2.i("wjw02", "SlowIntoControl-OnOutTouchListener-startMoveX-x_now->" + x_now);
        if (x_now >= slowIntoControl.rightBoundX) { // 1-拖到右边缘，自动向右滚动
            // First auto-scroll event: anchor the clock, margin and scroll position, and compute
            // the scroll limit.
            if (!active) {
                Logger2.i("wjw02", "SlowIntoControl-OnOutTouchListener-1-a->");
                active = true;
                startTime = System.currentTimeMillis();
                slowIntoControl.dragStartMargin = slowIntoControl.rightSpannerParams.leftMargin; // 记录起始Margin
                slowIntoControl.dragStartScrollX = slowIntoControl.waveScrollView.getScrollX(); // 记录起始ScrollX
                // 计算最大滚动范围
                int[] location = new int[2];
                slowIntoControl.rightSpanner.getLocationOnScreen(location);
                // The limit is the wave end minus the spanner's current on-screen center.
                slowIntoControl.maxScrollX = slowIntoControl.contentWidth + slowIntoControl.halfScreenWidth - (location[0] + (slowIntoControl.spannerWidth / 2)); // 计算最大滚动值
                startX = slowIntoControl.rightBoundX;
                slowIntoControl.waveScrollView.startScrollTimer();
            }
            long time = System.currentTimeMillis();
            long time_differ = time - startTime;
            Logger2.i("wjw02", "SlowIntoControl-OnOutTouchListener-1-b-time_differ->" + time_differ + "-SpannerView_move_speed_millis->" + slowIntoControl.moveSpeedMillis);
            // Distance grows with time held at the edge; for example, 500 ms at 0.108 px/ms gives
            // 54 px.
            int differ = (int) (time_differ * slowIntoControl.moveSpeedMillis);

            // 滚动控制（同时处理ScrollView和Margin）
            int newScrollX = slowIntoControl.dragStartScrollX + differ;
            if (newScrollX >= slowIntoControl.maxScrollX) {
                newScrollX = slowIntoControl.maxScrollX;
            }
            slowIntoControl.waveScrollView.setScrollX(newScrollX);

            // Margin控制（限制最大范围）
            Logger2.i("wjw02", "SlowIntoControl-OnOutTouchListener-1-b-differ->" + differ);
            // The margin advances by the same distance as the scroll, so the spanner stays put on
            // screen while the wave moves; it is capped at rightSpannerMaxMargin.
            int newMargin = slowIntoControl.dragStartMargin + differ;

            if (newMargin >= slowIntoControl.rightSpannerMaxMargin) {
                newMargin = slowIntoControl.rightSpannerMaxMargin;
            }
            slowIntoControl.rightSpannerParams.leftMargin = newMargin;
            Logger2.i("wjw02", "SlowIntoControl-OnOutTouchListener-1-c-params_leftSpanner.leftMargin->" + slowIntoControl.leftSpannerParams.leftMargin);

            slowIntoControl.rightSpanner.requestLayout();
            slowIntoControl.waveScrollView.invalidate();
        } else if (x_now <= slowIntoControl.leftBoundX) { // 2-拖到左边缘，自动向左滚动
            Logger2.i("wjw02", "SlowIntoControl-OnOutTouchListener-2->");
            if (!active) {
                Logger2.i("wjw02", "SlowIntoControl-OnOutTouchListener-2-a->");
                active = true;
                startTime = System.currentTimeMillis();
                slowIntoControl.dragStartMargin = slowIntoControl.rightSpannerParams.leftMargin; // 记录起始Margin
                slowIntoControl.dragStartScrollX = slowIntoControl.waveScrollView.getScrollX(); // 记录起始ScrollX
                // 计算最小滚动值
                int[] location = new int[2];
                slowIntoControl.rightSpanner.getLocationOnScreen(location);
                // The lower scroll limit is the left spanner's margin minus the right spanner's
                // screen x.
                slowIntoControl.minScrollX = slowIntoControl.leftSpannerParams.leftMargin - location[0];
                startX = slowIntoControl.rightBoundX;

                slowIntoControl.waveScrollView.startScrollTimer();
            }
            long time = System.currentTimeMillis();
            long time_differ = time - startTime;
            Logger2.i("wjw02", "SlowIntoControl-OnOutTouchListener-2-b-time_differ->" + time_differ + "-SpannerView_move_speed_millis->" + slowIntoControl.moveSpeedMillis);
            int differ = (int) (time_differ * slowIntoControl.moveSpeedMillis);

            // 滚动控制（同时处理ScrollView和Margin）
            int newScrollX = slowIntoControl.dragStartScrollX - differ;
            if (newScrollX <= slowIntoControl.minScrollX) {
                newScrollX = slowIntoControl.minScrollX;
            }
            slowIntoControl.waveScrollView.setScrollX(newScrollX);

            // Margin控制（限制最小范围）
            Logger2.i("wjw02", "SlowIntoControl-OnOutTouchListener-2-b-differ->" + differ);
            // The margin drops with the scroll but never below the left spanner's margin, so the
            // right spanner cannot pass the left.
            int newMargin = slowIntoControl.dragStartMargin - differ;
            if (newMargin <= slowIntoControl.leftSpannerParams.leftMargin) {
                newMargin = slowIntoControl.leftSpannerParams.leftMargin;
            }
            slowIntoControl.rightSpannerParams.leftMargin = newMargin;
            Logger2.i("wjw02", "SlowIntoControl-OnOutTouchListener-2-c-params_leftSpanner.leftMargin->" + slowIntoControl.leftSpannerParams.leftMargin);

            slowIntoControl.rightSpanner.requestLayout();
            slowIntoControl.waveScrollView.invalidate();
        } else {
            Logger2.i("wjw02", "SlowIntoControl-OnOutTouchListener-3->");
            // Back from an edge: stop auto-scroll and re-anchor startX and the margin at the
            // current finger, so the next delta starts from zero.
            if (active) {
                slowIntoControl.waveScrollView.stopScrollTimer();
                active = false;
                startX = x_now;
                slowIntoControl.dragStartMargin = slowIntoControl.rightSpannerParams.leftMargin; // 记录起始Margin
            }
            // For example, anchor margin 900 and a finger moved 40 px left give 860 before
            // clamping.
            int differ = (int) (x_now - startX);
            int newMargin = slowIntoControl.dragStartMargin + differ;
            // Margin控制（限制最大范围）
            if (newMargin >= slowIntoControl.rightSpannerMaxMargin) {
                newMargin = slowIntoControl.rightSpannerMaxMargin;
            }
            if (newMargin <= slowIntoControl.leftSpannerParams.leftMargin) {
                newMargin = slowIntoControl.leftSpannerParams.leftMargin;
            }
            slowIntoControl.rightSpannerParams.leftMargin = newMargin;
            slowIntoControl.rightSpanner.requestLayout();
        }
        // For example, 1000 + 540 - (1374 + 66) = 100 px of fade-out.
        int rightSpannerPositionPx = slowIntoControl.contentWidth + slowIntoControl.halfScreenWidth - (slowIntoControl.rightSpannerParams.leftMargin + slowIntoControl.spannerWidth / 2);
        slowIntoControl.setRightSpannerPosition(rightSpannerPositionPx);
        // The reset comes after the final update, so the next drag starts fresh.
        if (ended) {
            slowIntoControl.waveScrollView.stopScrollTimer();
            active = false;
            startTime = 0;
        }
    }
}
