package com.media.editor.stickerstore.giphy;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.views.a_2;

import org.jetbrains.annotations.NotNull;

class MediaSelectCallback implements a_2 {
    final GifDialogFragment fragment;

    MediaSelectCallback(GifDialogFragment gifDialogFragment) {
        this.fragment = gifDialogFragment;
    }

    @Override
    public void a(@NotNull Media media) {
        g.a.c_2.a("didSelectMedia ${media.id}", new Object[0]);
        com.giphy.sdk.ui.o.d.a(media);
        fragment.applyMedia(media);

    }

    @Override
    public void a(int resultCount) {
        // The result count is only logged.
        g.a.c_2.a("contentDidUpdate $resultCount", new Object[0]);

    }
}
