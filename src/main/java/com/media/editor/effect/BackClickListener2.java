package com.media.editor.effect;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    private final SelectFragment fragment;

    BackClickListener2(SelectFragment fragment) {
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
