/*
 * Search-grid callback for the sticker fragment that logs username taps, scroll events and cell
 * long presses through Timber and takes no other action on them.
 */
package com.media.editor.stickerstore.giphy;

import timber.log.Timber;

import com.giphy.sdk.ui.views.GifView;

import org.jetbrains.annotations.NotNull;

class StickerViewListener implements com.giphy.sdk.ui.views.GPHSearchGridCallback {
    final GiphyStickerFragment fragment;

    StickerViewListener(GiphyStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void didTapUsername(@NotNull String s) {
        Timber.d("didTapUsername %s", s);
    }

    @Override
    public void didScroll(int x, int y) {
        Timber.d("didScroll", new Object[0]);
    }

    @Override
    public void didLongPressCell(@NotNull GifView view) {
        Timber.d("didLongPressCell", new Object[0]);
    }
}
