/*
 * Supplies loading placeholders for the GIPHY grid. Each request returns a new
 * OverlappingCirclesDrawable built with the dialog's pendingRunnable, and the aspect ratio
 * argument is ignored.
 */
package com.media.editor.stickerstore.giphy;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

class LoadingDrawableProvider implements com.giphy.sdk.ui.GiphyLoadingProvider {

    final GifDialogFragment fragment;

    LoadingDrawableProvider(GifDialogFragment gifDialogFragment) {
        this.fragment = gifDialogFragment;
    }

    @NotNull
    @Override
    public Drawable getLoadingDrawable(int aspectRatio) {
        return new OverlappingCirclesDrawable(fragment.pendingRunnable);
    }
}
