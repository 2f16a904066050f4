/*
 * Moves the left handle while a drag that began on it continues, using events the scroll view
 * forwards and the scroll view's timer replays. The finger's x picks one of three zones. Past
 * rightBoundX, the waveform scrolls and the handle's margin grows in step with the time held
 * there. At or below leftBoundX, both move the other way. Between the bounds, the handle follows
 * the finger's offset. Edge state (active, startTime, startX) lives in the inherited
 * OutTouchListener fields and is shared with the timer. Each pass ends by reporting the margin to
 * control.setLeftSpannerPosition.
 */
package com.media.editor.material.audio.slow;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.utils.Logger2;

class SlowIntoOutTouchListener extends WaveHorizontalScrollView.OutTouchListener
{
    final SlowIntoControl control;

    SlowIntoOutTouchListener(SlowIntoControl control)
    {
        this.control = control;
    }

    @Override
    public void onOutTouch(View v, float startX2, MotionEvent event)
    {

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // On lift or cancel, the edge state is cleared, the hint is shown again and applyFadeIn is
        // called with the current value and time text. The zone logic below still runs once for
        // this final event.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_UP)
        {
            active = false;
            startTime = 0;
            control.leftHintView.setVisibility(View.VISIBLE);
            control.audioParams.applyFadeIn(true, control.getFadeInValue(), control.getLeftTimeText());
        }

        float x_now = event.getX();
        Logger2.i("dbg02", "SlowIntoControl-OnOutTouchListener-startMoveX-x_now->" + x_now);

        if (x_now >= control.rightBoundX)
        {
            // On first entry the start margin and scroll are snapshotted and the timer starts. The
            // timer keeps calling this method while the finger rests at the edge, so later calls
            // take the else branch.
            if (!active)
            {
                Logger2.i("dbg02", "SlowIntoControl-OnOutTouchListener-1-a->");

                active = true;
                startTime = System.currentTimeMillis();
                control.pendingMargin = control.leftSpannerParams.leftMargin;


                control.dragStartScrollX = control.waveScrollView.getScrollX();
                int[] location = new int[2];
                control.leftSpanner.getLocationOnScreen(location);
                // The scroll ceiling is the right handle's margin minus the left handle's
                // on-screen x.
                control.maxScrollX = control.rightSpannerParams.leftMargin - location[0];
                startX = control.rightBoundX;
                control.waveScrollView.startScrollTimer();
            } else
            {
                long time_differ = System.currentTimeMillis() - startTime;
                Logger2.i("dbg02", "SlowIntoControl-OnOutTouchListener-1-b-time_differ->" + time_differ + "-SpannerView_move_speed_millis->" + control.moveSpeedMillis);
                // The offset grows linearly with time held at the edge. For example, 50 ms at a
                // moveSpeedMillis of 2 gives 100 px, which is added to both the scroll and the
                // margin.
                int differ = (int) (time_differ * control.moveSpeedMillis);


                int max_differ = control.dragStartScrollX + differ;
                max_differ = max_differ >= control.maxScrollX ? control.maxScrollX : max_differ;
                control.waveScrollView.setScrollX(max_differ);
                Logger2.i("dbg02", "SlowIntoControl-OnOutTouchListener-1-b-differ->" + differ);

                differ = control.pendingMargin + differ;
                // The margin is capped at the right handle's margin so the two handles never
                // cross.
                differ = differ >= control.rightSpannerParams.leftMargin ? control.rightSpannerParams.leftMargin : differ;

                control.leftSpannerParams.leftMargin = differ;
                Logger2.i("dbg02", "SlowIntoControl-OnOutTouchListener-1-c-params_leftSpanner.leftMargin->" + control.leftSpannerParams.leftMargin);

                control.leftSpanner.requestLayout();
            }
        } else if (x_now <= control.leftBoundX)
        {
            Logger2.i("dbg02", "SlowIntoControl-OnOutTouchListener-2->");
            // Unlike the right zone, the offset is also applied on the entry pass. There,
            // startTime was just set, so the offset is 0.
            if (!active)
            {

                Logger2.i("dbg02", "SlowIntoControl-OnOutTouchListener-2-a->");
                active = true;
                startTime = System.currentTimeMillis();
                control.pendingMargin = control.leftSpannerParams.leftMargin;

                control.dragStartScrollX = control.waveScrollView.getScrollX();
                int[] location = new int[2];
                control.leftSpanner.getLocationOnScreen(location);
                control.minScrollX = control.halfScreenWidth - location[0] - control.spannerWidth / 2;
                // startX is only a placeholder here: the middle zone replaces it with x_now when
                // the finger comes back from an edge.
                startX = control.rightBoundX;
                control.waveScrollView.startScrollTimer();
            }

            long time_differ = System.currentTimeMillis() - startTime;
            Logger2.i("dbg02", "SlowIntoControl-OnOutTouchListener-2-b-time_differ->" + time_differ + "-SpannerView_move_speed_millis->" + control.moveSpeedMillis);
            int differ = (int) (time_differ * control.moveSpeedMillis);


            int max_differ = control.dragStartScrollX - differ;
            // The scroll is floored at minScrollX and the margin at initialLeftMargin.
            max_differ = max_differ <= control.minScrollX ? control.minScrollX : max_differ;
            control.waveScrollView.setScrollX(max_differ);
            Logger2.i("dbg02", "SlowIntoControl-OnOutTouchListener-2-b-differ->" + differ);


            differ = control.pendingMargin - differ;
            differ = differ <= control.initialLeftMargin ? control.initialLeftMargin : differ;

            control.leftSpannerParams.leftMargin = differ;
            Logger2.i("dbg02", "SlowIntoControl-OnOutTouchListener-2-c-params_leftSpanner.leftMargin->" + control.leftSpannerParams.leftMargin);
            control.leftSpanner.requestLayout();
        } else
        {
            Logger2.i("dbg02", "SlowIntoControl-OnOutTouchListener-3->");
            // Returning from an edge stops the timer and rebases startX and pendingMargin at the
            // current finger position. Without this, the handle would jump by the finger's whole
            // travel.
            if (active)
            {
                control.waveScrollView.stopScrollTimer();
                active = false;
                startX = x_now;
                control.pendingMargin = control.leftSpannerParams.leftMargin;
            }

            // Direct drag: with startX 100, x_now 140 and pendingMargin 200, the margin becomes
            // 240. It is then clamped between initialLeftMargin and the right handle's margin.
            int differ = (int) (x_now - startX);
            differ = control.pendingMargin + differ;
            differ = differ >= control.rightSpannerParams.leftMargin ? control.rightSpannerParams.leftMargin : differ;
            differ = differ <= control.initialLeftMargin ? control.initialLeftMargin : differ;

            control.leftSpannerParams.leftMargin = differ;
            control.leftSpanner.requestLayout();
        }


        // The handle's centre minus half the screen width gives a scroll-style position. For
        // example, margin 500, spannerWidth 40 and halfScreenWidth 360 give 160.
        int scrollXMilli_Ticks = control.leftSpannerParams.leftMargin + control.spannerWidth / 2 - control.halfScreenWidth;
        control.setLeftSpannerPosition(scrollXMilli_Ticks);

        // The up branch cleared active at the top, so an edge pass on this same event re-arms the
        // timer. This stops it again.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_UP) && active)
        {
            control.waveScrollView.stopScrollTimer();
            active = false;
            startTime = 0;
        }
    }
}
