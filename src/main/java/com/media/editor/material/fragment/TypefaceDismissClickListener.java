/*
 * Dismisses the typeface dialog, then applies the fragment's fontPath and fontId to its content
 * view.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

class TypefaceDismissClickListener implements View.OnClickListener {
    final FragmentDialogFontTypefaceRecyclerV fragment;
    TypefaceDismissClickListener(FragmentDialogFontTypefaceRecyclerV fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
        try {
            // The content view must be a RelativeLayout; a failed cast is printed and swallowed
            // after the dialog has already closed.
            fragment.typefaceHelper.applyFont((RelativeLayout) fragment.contentView, fragment.fontPath, fragment.fontId);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
