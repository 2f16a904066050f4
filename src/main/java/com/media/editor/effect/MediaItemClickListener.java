package com.media.editor.effect;

import android.view.View;

import com.media.editor.scan.MediaBean;

class MediaItemClickListener implements View.OnClickListener {
    private final SelectFragment fragment;
    private final MediaBean item;

    MediaItemClickListener(SelectFragment fragment, MediaBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Closes the layer-limit dialog before opening the item. confirmDialog must be non-null,
        // so a second click before it is set again fails.
        fragment.confirmDialog.dismiss();
        fragment.confirmDialog = null;
        fragment.openSingleBean(item);
    }
}
