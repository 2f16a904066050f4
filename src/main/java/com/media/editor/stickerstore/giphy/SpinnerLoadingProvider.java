/*
 * Loading provider for the sticker fragment that returns a new OverlappingCirclesDrawable for each
 * request, passing the fragment's loadTask as its finish callback; the index is ignored.
 */
package com.media.editor.stickerstore.giphy;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

class SpinnerLoadingProvider implements com.giphy.sdk.ui.GiphyLoadingProvider {
    final GiphyStickerFragment fragment;

    SpinnerLoadingProvider(GiphyStickerFragment fragment) {
        this.fragment = fragment;
    }

    @NotNull
    @Override
    public Drawable getLoadingDrawable(int i) {
        return new OverlappingCirclesDrawable(fragment.loadTask);
    }
}
