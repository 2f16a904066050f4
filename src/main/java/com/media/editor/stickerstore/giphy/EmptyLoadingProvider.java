package com.media.editor.stickerstore.giphy;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

class EmptyLoadingProvider implements com.giphy.sdk.ui.q {
    final GiphyGridFragment fragment;

    EmptyLoadingProvider(GiphyGridFragment fragment) {
        this.fragment = fragment;
    }

    @NotNull
    @Override
    public Drawable a(int i) {
        // Supplies no drawable, whatever index i is.
        return null;
    }
}
