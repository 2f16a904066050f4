package com.media.editor.stickerstore.giphy;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies no drawable for any position.
 */
class GiphyDrawableProvider implements com.giphy.sdk.ui.q {
    final MyGridViewActivity activity;

    GiphyDrawableProvider(MyGridViewActivity activity) {
        this.activity = activity;
    }

    @NotNull
    @Override
    public Drawable a(int position) {
        return null;
    }
}
