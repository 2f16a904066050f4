package com.media.editor.material.fragment;

import android.view.View;

class FontArtStyleClickListener2 implements View.OnClickListener {
    final FragmentFontArtStyleMain f;

    FontArtStyleClickListener2(FragmentFontArtStyleMain fragment) {
        f = fragment;
    }

    /**
     * Does nothing, but registering it makes the view consume clicks.
     */
    @Override
    public void onClick(View view) {
    }
}
