/*
 * Handles a click by applying the owner's font path and id to its content view through the
 * typeface helper. If the content view is not a RelativeLayout, the cast exception is printed and
 * nothing else happens.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

class FontTypefaceClickListener implements View.OnClickListener{
    final FragmentFontTypefaceMain owner;

    FontTypefaceClickListener(FragmentFontTypefaceMain fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.typefaceHelper.applyFont((RelativeLayout) owner.contentView, owner.fontPath, owner.fontId);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
