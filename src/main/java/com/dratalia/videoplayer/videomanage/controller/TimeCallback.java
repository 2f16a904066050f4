/*
 * Callback for playback time: a position with the total time, or a long position alone.
 */
package com.dratalia.videoplayer.videomanage.controller;

public interface TimeCallback {
    void onTimeChanged(int pos, int totalTime);

    void onTimeUpdate(long pos);
}
