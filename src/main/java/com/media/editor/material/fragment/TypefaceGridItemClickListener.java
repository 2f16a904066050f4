/*
 * Forwards a grid item click to FontTypefaceFragment.selectItem with the clicked position and
 * view; the row id is not passed on.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.AdapterView;

class TypefaceGridItemClickListener implements AdapterView.OnItemClickListener {
    final FontTypefaceFragment fragment;

    TypefaceGridItemClickListener(FontTypefaceFragment fontTypefaceFragment) {
        this.fragment = fontTypefaceFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.selectItem(position, view);
    }
}
