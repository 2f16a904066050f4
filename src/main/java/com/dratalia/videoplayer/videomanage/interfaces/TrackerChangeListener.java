package com.dratalia.videoplayer.videomanage.interfaces;

import com.dratalia.videoplayer.tracker.FloatTracker;

/**
 * Told when the player moves to another tracker (another feed item).
 */
public interface TrackerChangeListener {
    void onTrackerChanged(FloatTracker tracker);
}
