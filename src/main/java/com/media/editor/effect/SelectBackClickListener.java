/*
 * Routes a tap on the select page's back view to the fragment's onBackPressed, so the tap and the
 * back key act alike.
 */
package com.media.editor.effect;

import android.view.View;

class SelectBackClickListener implements View.OnClickListener {
    private final SelectFragment fragment;

    SelectBackClickListener(SelectFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Delegates to the fragment's onBackPressed.
     */
    @Override
    public void onClick(View v) {
        fragment.onBackPressed();
    }
}
