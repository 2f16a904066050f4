package com.badlogic.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayDeque;

/**
 * Lets a click through only when it is at least the {@code limitCount}-th of a run of clicks that
 * all fall within {@code limitTime} milliseconds; a click let through goes to
 * {@link #onThrottledClick(View)}, which hands it to the wrapped listener.
 */
public class ThrottledClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final int limitCount;
    private final long limitTime;
    private final ArrayDeque<Long> clicks = new ArrayDeque<>();

    public ThrottledClickListener(int limitCount, long limitTime) {
        this(null, limitCount, limitTime);
    }

    public ThrottledClickListener(View.OnClickListener listener, int limitCount, long limitTime) {
        this.listener = listener;
        this.limitCount = limitCount;
        this.limitTime = limitTime;
    }

    @Override
    public final void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        clicks.addLast(now);
        while (!clicks.isEmpty() && now - clicks.peekFirst() > limitTime) {
            clicks.removeFirst();
        }
        while (clicks.size() > limitCount) {
            clicks.removeFirst();
        }
        if (clicks.size() >= limitCount) {
            onThrottledClick(view);
        }
    }

    public void onThrottledClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
