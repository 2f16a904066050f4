/*
 * Grid callback for the panel. Selecting media logs its id and shows a toast with it, using the
 * context of panel.rootView, which must be non-null by then. Content updates only produce a debug
 * log.
 */
package com.media.editor.stickerstore.giphy;

import timber.log.Timber;

import android.widget.Toast;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.views.GPHGridCallback;

import org.jetbrains.annotations.NotNull;

class PanelMediaSelectListener implements GPHGridCallback {
    final GiphyPanelFragment panel;

    PanelMediaSelectListener(GiphyPanelFragment panel) {
        this.panel = panel;
    }

    @Override
    public void didSelectMedia(@NotNull Media media) {
        Timber.d("didSelectMedia " + media.getId(), new Object[0]);
        Toast.makeText(panel.rootView.getContext(), "media selected: " + media.getId(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void contentDidUpdate(int page) {
        Timber.d("contentDidUpdate $resultCount", new Object[0]);
    }
}
