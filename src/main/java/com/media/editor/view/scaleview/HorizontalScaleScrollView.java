/*
 * Converts between three units: a position index, the pixel scroll that puts that index under the
 * centre mark, and the tick drawn for it, all through tickWidth. The range and current position
 * come from BaseScaleView, and each time this class sets currentPos it first clamps it into
 * minPos..maxPos. setSpeedBar and setDefaultPosition move the view without a touch, while
 * onTouchEvent follows a drag and snaps on release. Drawing is offset by half the view width, so
 * position 0 sits under the mark at scroll 0.
 */
package com.media.editor.view.scaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

/**
 * Horizontal ruler: a fixed centre mark over ticks that scroll under it. The position under the
 * mark runs from 0 to getMax() (countPer, or one scaleStep per label gap once speed labels are
 * set); each tick is itemWidth / scaleStep wide and every scaleStep-th tick is long and labelled.
 * Dragging and setDefaultPosition report the position to the listeners; on release it settles on the nearest tick.
 */
public class HorizontalScaleScrollView extends BaseScaleView {
    /**
     * Finger x and scroll offset at ACTION_DOWN; each move derives its scroll from these, not from
     * the previous event.
     */
    private float downX;
    private int downScroll;

    public HorizontalScaleScrollView(Context context) {
        super(context);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        minPos = 0;
        maxPos = countPer;
    }

    /**
     * Pixel width of one position step; with itemWidth 100 and scaleStep 10 it is 10, so one label
     * gap holds scaleStep ticks.
     */
    private float tickWidth() {
        return itemWidth / (float) scaleStep;
    }

    /**
     * drawScale puts pos at half the width plus pos * tickWidth, so this scroll brings pos under
     * the centre mark; pos 25 gives 250 at the widths above.
     */
    private int scrollForPos(int pos) {
        return Math.round(pos * tickWidth());
    }

    /**
     * Nearest position for a scroll, clamped to the range: scroll 253 gives round(25.3) = 25, and
     * a scroll past the last tick gives maxPos.
     */
    private int posForScroll(int scroll) {
        return Math.max(minPos, Math.min(maxPos, Math.round(scroll / tickWidth())));
    }

    @Override
    public int getCountPer() {
        return countPer;
    }

    @Override
    public int getMax() {
        return maxPos;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    @Override
    public void setSpeedBar(List<String> list) {
        speedBarLabels.clear();
        if (list != null) {
            speedBarLabels.addAll(list);
        }
        // Five labels with scaleStep 10 give the range 0..40, one long tick per label; fewer than
        // two labels fall back to countPer.
        if (speedBarLabels.size() > 1) {
            maxPos = (speedBarLabels.size() - 1) * scaleStep;
        } else {
            maxPos = countPer;
        }
        // The old position is clamped into the new range and the view jumps there without telling
        // the listeners.
        currentPos = Math.max(minPos, Math.min(maxPos, currentPos));
        scrollTo(scrollForPos(currentPos), 0);
        invalidate();
    }

    @Override
    public void setDefaultPosition(DEFAULT_POS defaultPosition, int position) {
        defaultPos = defaultPosition;
        int pos;
        switch (defaultPosition) {
            case defaultLeft:
                pos = minPos;
                break;
            case defaultRight:
                pos = maxPos;
                break;
            default:
                pos = position;
                break;
        }
        currentPos = Math.max(minPos, Math.min(maxPos, pos));
        // Stops a running fling so it cannot carry the view away from the position just set.
        scroller.forceFinished(true);
        scrollTo(scrollForPos(currentPos), 0);
        // the listeners hear it as a scroll the finger did not make: their labels follow, their values stay
        report(false);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = event.getX();
                downScroll = getScrollX();
                scrolling = true;
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Dragging left lowers x and raises the scroll, so higher positions move under the
                // mark; the scroll is then held to the pixels of minPos..maxPos.
                int scroll = (int) (downScroll + downX - event.getX());
                scroll = Math.max(scrollForPos(minPos), Math.min(scrollForPos(maxPos), scroll));
                scrollTo(scroll, 0);
                currentPos = posForScroll(scroll);
                report(true);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrolling = false;
                // Snaps to the nearest tick: scroll 257 with tick width 10 ends at 260 and
                // position 26, reported before the touch-state callback.
                currentPos = posForScroll(getScrollX());
                scrollTo(scrollForPos(currentPos), 0);
                report(true);
                if (scrollTouchListener != null) {
                    scrollTouchListener.onTouchStateChanged();
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void report(boolean needCompute) {
        if (scrollListener != null) {
            scrollListener.onScroll(currentPos, needCompute);
        }
        if (scrollTouchListener != null) {
            scrollTouchListener.onScrollTouch(currentPos, needCompute, maxPos);
        }
    }

    @Override
    protected void drawScale(Canvas canvas, Paint p) {
        float start = getWidth() / 2f;
        float baseline = getHeight() - tickLarge;
        for (int pos = minPos; pos <= maxPos; pos++) {
            float x = start + pos * tickWidth();
            // With scaleStep 10, position 20 gets the long tick, 15 the middle one and 13 the
            // short one.
            float length = pos % scaleStep == 0 ? tickLarge : (pos % (scaleStep / 2) == 0 ? tickMid : tickSmall);
            canvas.drawLine(x, baseline, x, baseline - length, p);
        }
        // The centre mark stays put while the ticks scroll under it.
        float centre = getScrollX() + getWidth() / 2f;
        canvas.drawLine(centre, getHeight(), centre, baseline - tickLarge - labelOffsetB, p);
    }

    @Override
    protected void drawLabels(Canvas canvas, Paint p, Paint pt) {
        if (speedBarLabels.isEmpty()) {
            return;
        }
        pt.setTextAlign(Paint.Align.CENTER);
        float start = getWidth() / 2f;
        // Label i is drawn at i * scaleStep ticks, which is i * itemWidth pixels, over the long
        // tick of position i * scaleStep.
        float y = getHeight() - tickLarge - labelOffsetA;
        for (int i = 0; i < speedBarLabels.size(); i++) {
            canvas.drawText(speedBarLabels.get(i), start + i * scaleStep * tickWidth(), y, pt);
        }
    }
}
