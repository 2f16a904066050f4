/*
 * States the player reports, in lifecycle order; an error reports null instead.
 */
package com.dratalia.videoplayer.videomanage;

public enum PlayerMessageState {
    PREPARING, PREPARED, STARTING, STARTED, PAUSING, PAUSED, PLAYBACK_COMPLETED
}
