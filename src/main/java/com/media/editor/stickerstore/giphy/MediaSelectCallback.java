/*
 * Grid callback for the dialog. A selected media item is first added to GIPHY's recents and then
 * handed to the dialog's applyMedia. Content updates are only logged.
 */
package com.media.editor.stickerstore.giphy;

import timber.log.Timber;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.views.GPHGridCallback;

import org.jetbrains.annotations.NotNull;

class MediaSelectCallback implements GPHGridCallback {
    final GifDialogFragment fragment;

    MediaSelectCallback(GifDialogFragment gifDialogFragment) {
        this.fragment = gifDialogFragment;
    }

    @Override
    public void didSelectMedia(@NotNull Media media) {
        Timber.d("didSelectMedia " + media.getId(), new Object[0]);
        // The media is added to recents before applyMedia is called.
        com.giphy.sdk.ui.GPHRecents.addMedia(media);
        fragment.applyMedia(media);

    }

    @Override
    public void contentDidUpdate(int resultCount) {
        Timber.d("contentDidUpdate $resultCount", new Object[0]);

    }
}
