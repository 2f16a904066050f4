package com.dratalia.videoplayer.tracker;

import com.dratalia.videoplayer.videomanage.PlayerMessageState;
import com.dratalia.videoplayer.videomanage.meta.EnumShareType;

/**
 * Told what the in-feed player does and what its user asks for.
 */
public interface TrackerListener {
    void onStateChanged(FloatTracker tracker, PlayerMessageState state);

    void onShare(FloatTracker tracker, EnumShareType type);

    void onRequestDetail(FloatTracker tracker);
}
