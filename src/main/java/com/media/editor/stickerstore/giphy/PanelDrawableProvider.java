/*
 * Loading provider for the panel's Giphy grid that returns null for every argument, so no custom
 * loading drawable is supplied.
 */
package com.media.editor.stickerstore.giphy;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

class PanelDrawableProvider implements com.giphy.sdk.ui.GiphyLoadingProvider {
    final GiphyPanelFragment panel;

    PanelDrawableProvider(GiphyPanelFragment panel) {
        this.panel = panel;
    }

    @NotNull
    @Override
    public Drawable getLoadingDrawable(int shadeColor) {
        return null;
    }
}
