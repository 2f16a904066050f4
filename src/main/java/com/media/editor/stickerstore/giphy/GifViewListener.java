package com.media.editor.stickerstore.giphy;

import com.giphy.sdk.ui.views.GifView;

import org.jetbrains.annotations.NotNull;

/**
 * Search callback for GiphyGridFragment. All three handlers only log and do not touch the fragment
 * or the grid.
 */
class GifViewListener implements com.giphy.sdk.ui.views.k {
    final GiphyGridFragment fragment;

    GifViewListener(GiphyGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(@NotNull String s) {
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
