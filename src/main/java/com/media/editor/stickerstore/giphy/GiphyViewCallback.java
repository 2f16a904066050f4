package com.media.editor.stickerstore.giphy;

import com.giphy.sdk.ui.views.GifView;

import org.jetbrains.annotations.NotNull;

/**
 * All three callbacks only log. None of them changes activity state.
 */
class GiphyViewCallback implements com.giphy.sdk.ui.views.k {
    final MyGridViewActivity activity;

    GiphyViewCallback(MyGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NotNull String username) {
        g.a.c_2.a("didTapUsername $username", new Object[0]);
    }

    @Override
    public void a(int x, int y) {
        g.a.c_2.a("didScroll", new Object[0]);
    }

    @Override
    public void a(@NotNull GifView view) {
        g.a.c_2.a("didLongPressCell", new Object[0]);
    }
}
