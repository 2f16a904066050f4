/*
 * Loading provider given to the activity's Giphy grid. getLoadingDrawable returns null for every
 * position, so no custom loading drawable is supplied.
 */
package com.media.editor.stickerstore.giphy;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

class GiphyDrawableProvider implements com.giphy.sdk.ui.GiphyLoadingProvider {
    final MyGridViewActivity activity;

    GiphyDrawableProvider(MyGridViewActivity activity) {
        this.activity = activity;
    }

    @NotNull
    @Override
    public Drawable getLoadingDrawable(int position) {
        return null;
    }
}
