/*
 * Click listener tied to a font art style fragment; its onClick body is empty, so a click on its
 * view does nothing.
 */
package com.media.editor.material.fragment;

import android.view.View;

class FontArtStyleClickListener implements android.view.View.OnClickListener {
    final FragmentFontArtStyleMain owner;

    FontArtStyleClickListener(FragmentFontArtStyleMain owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
