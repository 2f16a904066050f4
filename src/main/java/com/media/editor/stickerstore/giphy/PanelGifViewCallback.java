package com.media.editor.stickerstore.giphy;

import com.giphy.sdk.ui.views.GifView;

import org.jetbrains.annotations.NotNull;

/**
 * All three callbacks only log. None of them changes panel state.
 */
class PanelGifViewCallback implements com.giphy.sdk.ui.views.k {
    final GiphyGridFragment2 panel;

    PanelGifViewCallback(GiphyGridFragment2 panel) {
        this.panel = panel;
    }

    @Override
    public void a(@NotNull String username) {
        g.a.c_2.a("didTapUsername $username", new Object[0]);
    }

    @Override
    public void a(int video, int w) {
        g.a.c_2.a("didScroll", new Object[0]);
    }

    @Override
    public void a(@NotNull GifView view) {
        g.a.c_2.a("didLongPressCell", new Object[0]);
    }
}
