package com.media.editor.material.fragment;

import android.view.View;

/**
 * Click listener that keeps a reference to a FragmentFontArtStyleMain; its onClick performs no
 * action.
 */
class FontArtStyleConfirmClickListener implements View.OnClickListener {
    final FragmentFontArtStyleMain fragment;

    FontArtStyleConfirmClickListener(FragmentFontArtStyleMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
