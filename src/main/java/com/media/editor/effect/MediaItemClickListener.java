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
        // Hides and releases the tip before opening the item. tipHelper must be non-null, so a
        // second click before it is set again fails.
        fragment.tipHelper.hide();
        fragment.tipHelper = null;
        fragment.openSingleBean(item);
    }
}
