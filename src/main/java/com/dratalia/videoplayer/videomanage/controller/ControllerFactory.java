package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

import com.dratalia.videoplayer.tracker.FloatTracker;

/**
 * Builds the views layered over a FloatTracker's player and reports whether play and full screen
 * are allowed.
 */
public interface ControllerFactory {

    /**
     * Provide a controller view
     * 这里使用本类中的FullScreenControllerView全控制层
     *
     * @param tracker Video player instance
     * @return Controller view
     */
    View getControllerView(FloatTracker tracker);

    View createNormalScreenView(FloatTracker tracker);

    View createFullScreenView(FloatTracker tracker);

    boolean isPlayAllowed();


    View createLoadingView(FloatTracker tracker);

    /**
     * @param player Video player instance
     * @return Extra view
     */
    View createExtraView(FloatTracker player);

    /**
     * Whether enable full screen mode for video player
     *
     * @return True for full screen enabled
     */
    boolean isFullScreenAllowed();
}
