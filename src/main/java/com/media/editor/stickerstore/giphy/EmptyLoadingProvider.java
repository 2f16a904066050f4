/*
 * Loading provider for the grid fragment that supplies no placeholder drawable: every request
 * returns null, whatever index is passed.
 */
package com.media.editor.stickerstore.giphy;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

class EmptyLoadingProvider implements com.giphy.sdk.ui.GiphyLoadingProvider {
    final GiphyGridFragment fragment;

    EmptyLoadingProvider(GiphyGridFragment fragment) {
        this.fragment = fragment;
    }

    @NotNull
    @Override
    public Drawable getLoadingDrawable(int i) {
        return null;
    }
}
