package com.dratalia.videoplayer.videomanage.controller;

/**
 * The distances passed in are fractions of the screen size, not pixels.
 */
public interface GestureCallback {
    void onHorizontalScroll(boolean toRight, float distanceX);

    void onVerticalScroll(float distanceX, int side);

    void onScrollDistance(float distanceX);

    /**
     * @param scroll     remember last scroll direction
     * @param horizontal if the horizontal scrolling
     */
    void onScrollStart(boolean scroll, boolean horizontal);
}
