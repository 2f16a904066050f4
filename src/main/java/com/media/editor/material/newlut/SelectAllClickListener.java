/*
 * Flips NewLutFragment's selectAllState and shows it on checkAllImage; ProgressTextListener
 * includes this flag in later seek reports.
 */
package com.media.editor.material.newlut;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final NewLutFragment fragment;

    SelectAllClickListener(NewLutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectAllState = !fragment.selectAllState;
        fragment.checkAllImage.setSelected(fragment.selectAllState);
    }
}
