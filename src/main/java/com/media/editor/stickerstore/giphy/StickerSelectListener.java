package com.media.editor.stickerstore.giphy;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.views.a_2;

import org.jetbrains.annotations.NotNull;

class StickerSelectListener implements a_2 {
    final GiphyStickerFragment fragment;

    StickerSelectListener(GiphyStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(@NotNull Media media) {
        g.a.c_2.a("didSelectMedia ${media.id}", new Object[0]);
        com.giphy.sdk.ui.o.d.a(media);
        // The selection is handed to the fragment's dialog, so dialog must be set before any item
        // can be selected.
        fragment.dialog.onMediaSelected(media);
    }

    @Override
    public void a(int resultCount) {
        g.a.c_2.a("contentDidUpdate $resultCount", new Object[0]);
    }
}
