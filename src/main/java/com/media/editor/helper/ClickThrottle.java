package com.media.editor.helper;

import android.os.SystemClock;

/**
 * Drops taps that come too soon after the last one let through, so a double tap does not open a
 * page twice.
 */
public class ClickThrottle {
    private static final long DEFAULT_INTERVAL = 500L;
    private static final ClickThrottle INSTANCE = new ClickThrottle();
    private long lastAllowed;

    public static ClickThrottle getInstance() {
        return INSTANCE;
    }

    /** True when at least half a second has passed since the last tap let through. */
    public boolean isAllowed() {
        return tryAcquire(DEFAULT_INTERVAL);
    }

    /** True when at least intervalMs has passed since the last tap let through; that tap is then this one. */
    public synchronized boolean tryAcquire(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastAllowed != 0 && now - lastAllowed < intervalMs) {
            return false;
        }
        lastAllowed = now;
        return true;
    }
}
