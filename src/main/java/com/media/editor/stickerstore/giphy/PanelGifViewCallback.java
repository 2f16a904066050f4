/*
 * Search-grid callback for the panel that only writes Timber debug logs for username taps, scrolls
 * and long-presses; none of them change the grid. Scroll values are not included in the log.
 */
package com.media.editor.stickerstore.giphy;

import timber.log.Timber;

import com.giphy.sdk.ui.views.GifView;

import org.jetbrains.annotations.NotNull;

class PanelGifViewCallback implements com.giphy.sdk.ui.views.GPHSearchGridCallback {
    final GiphyPanelFragment panel;

    PanelGifViewCallback(GiphyPanelFragment panel) {
        this.panel = panel;
    }

    @Override
    public void didTapUsername(@NotNull String username) {
        Timber.d("didTapUsername %s", username);
    }

    @Override
    public void didScroll(int video, int w) {
        Timber.d("didScroll", new Object[0]);
    }

    @Override
    public void didLongPressCell(@NotNull GifView view) {
        Timber.d("didLongPressCell", new Object[0]);
    }
}
