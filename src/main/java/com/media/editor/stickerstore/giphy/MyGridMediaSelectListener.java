/*
 * Grid callback for the activity. Selecting media logs its id and shows a short toast with it,
 * using the activity as the context, without inserting anything. contentDidUpdate only writes a
 * debug log.
 */
package com.media.editor.stickerstore.giphy;

import timber.log.Timber;

import android.widget.Toast;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.views.GPHGridCallback;

import org.jetbrains.annotations.NotNull;

class MyGridMediaSelectListener implements GPHGridCallback {
    final MyGridViewActivity activity;

    MyGridMediaSelectListener(MyGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void didSelectMedia(@NotNull Media media) {
        Timber.d("didSelectMedia " + media.getId(), new Object[0]);
        Toast.makeText(activity, "media selected: " + media.getId(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void contentDidUpdate(int resultCount) {
        Timber.d("contentDidUpdate $resultCount", new Object[0]);
    }
}
