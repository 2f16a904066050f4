/*
 * Grid callback for the grid fragment: selecting a media item logs its id and shows a short toast
 * with that id, while content updates are only logged.
 */
package com.media.editor.stickerstore.giphy;

import timber.log.Timber;

import android.widget.Toast;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.views.GPHGridCallback;

import org.jetbrains.annotations.NotNull;

class ListActionListener implements GPHGridCallback {
    final GiphyGridFragment fragment;

    ListActionListener(GiphyGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void didSelectMedia(@NotNull Media media) {
        Timber.d("didSelectMedia " + media.getId(), new Object[0]);
        // Needs the fragment's view to exist, since rootLayout is set in onViewCreated.
        Toast.makeText(fragment.rootLayout.getContext(), "media selected: " + media.getId(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void contentDidUpdate(int resultCount) {
        Timber.d("contentDidUpdate $resultCount", new Object[0]);
    }
}
