/*
 * Callback given a playback time, as a long, through onTimeUpdate.
 */
package com.dratalia.videoplayer.videomanage.controller;

public interface ProgressCallback {
    void onTimeUpdate(long time);
}
