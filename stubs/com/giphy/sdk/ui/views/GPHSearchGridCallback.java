package com.giphy.sdk.ui.views;

/**
 * Stand-in for the GIF service SDK (com.giphy.sdk, not served): told of taps on a user name, scrolling and long presses in a grid.
 */
public interface GPHSearchGridCallback {
    void didTapUsername(String username);

    void didLongPressCell(GifView cell);

    void didScroll(int dx, int dy);
}
