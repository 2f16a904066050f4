/*
 * Keeps one list of TouchListeners without duplicates; every add and set variant registers into
 * it, and none replaces an earlier listener. onTouchEvent tells each listener of the event before
 * the SlowScrollView handles it, and onScrollChanged reports every scroll offset. Each loop runs
 * over a copy of the list, so a listener may register another while it is being called.
 */
package com.media.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.media.editor.widget.SlowScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline scroller: a SlowScrollView that hands its touches and every scroll position to the
 * slide views and fragments registered as TouchListeners. onPositionChanged gets the scroll
 * offset, the width of the visible window and the width of the scrolled content.
 */
public class SlideHorizontalScrollView extends SlowScrollView {
    private final List<TouchListener> touchListeners = new ArrayList<>();

    public SlideHorizontalScrollView(Context context) {
        super(context);
    }

    public SlideHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addTouchListener(TouchListener listener) {
        // Null and already-registered listeners (by equals) are skipped, so registering twice does
        // not double the calls.
        if (listener != null && !touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    /**
     * Despite the name this adds; listeners registered earlier stay.
     */
    public void setTouchListener(TouchListener listener) {
        addTouchListener(listener);
    }

    public void addScrollListener(TouchListener listener) {
        addTouchListener(listener);
    }

    public void addSlideView(TouchListener slideView) {
        addTouchListener(slideView);
    }

    public void addScrollTarget(TouchListener target) {
        addTouchListener(target);
    }

    public void setSlideView(TouchListener slideView) {
        addTouchListener(slideView);
    }

    public void scrollToSmooth(int x, int y, int duration) {
        smoothScrollTo(x, y, duration);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The mask strips the pointer index, so second-finger downs and ups arrive as their own
        // actions and reach the default branch, which forwards nothing.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                for (TouchListener listener : new ArrayList<>(touchListeners)) {
                    listener.onTouchDown(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                for (TouchListener listener : new ArrayList<>(touchListeners)) {
                    listener.onTouchMove(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (TouchListener listener : new ArrayList<>(touchListeners)) {
                    // The trim and split strips act on the finger-up in onTouchDown.
                    listener.onTouchDown(ev);
                    listener.onTouchUp(ev);
                }
                break;
            default:
                break;
        }
        // The listeners cannot consume the event: the result is always the scroll view's own.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The content width is taken from the first child, or 0 with no child: scrolled to 300 in
        // a 1080 px window over 4000 px of content gives onPositionChanged(300, 1080, 4000).
        int totalWidth = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
        for (TouchListener listener : new ArrayList<>(touchListeners)) {
            listener.onPositionChanged(l, getWidth(), totalWidth);
        }
    }
}
