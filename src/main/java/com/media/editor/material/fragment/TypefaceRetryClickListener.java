/*
 * Applies the fragment's fontPath and fontId to its content view again when clicked.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

class TypefaceRetryClickListener implements View.OnClickListener {

    final FragmentFontTypefaceRecyclerV fragment;
    TypefaceRetryClickListener(FragmentFontTypefaceRecyclerV fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // If the content view is not a RelativeLayout, the cast fails, the stack trace is
            // printed and nothing else happens.
            fragment.typefaceHelper.applyFont((RelativeLayout) fragment.contentView, fragment.fontPath, fragment.fontId);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
