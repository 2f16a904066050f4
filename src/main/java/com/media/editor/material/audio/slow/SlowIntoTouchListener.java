/*
 * Touch listener on the left handle. On press it vibrates, pulses the label, snapshots the margin,
 * hides the hint, and hands the following events to the scroll view's out-touch listener with comm
 * turned off; on release it turns comm back on. It returns true, so it consumes the whole gesture.
 */
package com.media.editor.material.audio.slow;

import android.view.MotionEvent;
import android.view.View;

class SlowIntoTouchListener implements View.OnTouchListener
{
    final SlowIntoControl control;

    final WaveHorizontalScrollView.OutTouchListener outTouchListener;

    SlowIntoTouchListener(SlowIntoControl control, WaveHorizontalScrollView.OutTouchListener outTouchListener)
    {
        this.control = control;
        this.outTouchListener = outTouchListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // getAction is not masked, so pointer actions that carry index bits match neither case.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                control.vibrator.vibrate(40);
                control.leftSpanner.playPulseAnimation();
                control.pendingMargin = control.leftSpannerParams.leftMargin;
                // The pending flag is set before the listener is installed, so the scroll view's
                // onTouchEvent routes later events to the listener instead of scrolling.
                control.waveScrollView.setOutTouchPending();

                control.waveScrollView.setComm(false);
                control.waveScrollView.setOutOnTouchListener(this.outTouchListener);
                control.leftHintView.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_UP:
                control.waveScrollView.setComm(true);
                break;
        }

        return true;

    }
}
