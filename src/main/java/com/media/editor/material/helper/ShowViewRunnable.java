package com.media.editor.material.helper;

import android.view.View;
import android.widget.TextView;

/**
 * When run, sets the given TextView to VISIBLE. The view is used without a null check, so it must
 * be non-null.
 */
class ShowViewRunnable implements Runnable {

    final StickerHelper fragment;

    final TextView view;

    ShowViewRunnable(StickerHelper fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
