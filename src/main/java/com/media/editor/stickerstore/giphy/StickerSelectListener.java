/*
 * Grid callback for the sticker fragment: a selected media item is logged, added to Giphy's
 * recents, then handed to the fragment's dialog through applyMedia, in that order. Content updates
 * are only logged.
 */
package com.media.editor.stickerstore.giphy;

import timber.log.Timber;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.views.GPHGridCallback;

import org.jetbrains.annotations.NotNull;

class StickerSelectListener implements GPHGridCallback {
    final GiphyStickerFragment fragment;

    StickerSelectListener(GiphyStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void didSelectMedia(@NotNull Media media) {
        Timber.d("didSelectMedia " + media.getId(), new Object[0]);
        com.giphy.sdk.ui.GPHRecents.addMedia(media);
        fragment.dialog.applyMedia(media);
    }

    @Override
    public void contentDidUpdate(int resultCount) {
        Timber.d("contentDidUpdate $resultCount", new Object[0]);
    }
}
