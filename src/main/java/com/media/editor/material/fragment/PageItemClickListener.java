/*
 * Forwards item clicks to DecorationMaterialFragment.onItemClicked with the position and the
 * clicked view, ignoring the row id.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.AdapterView;

class PageItemClickListener implements AdapterView.OnItemClickListener {
    final DecorationMaterialFragment owner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.onItemClicked(position, view);
    }

    PageItemClickListener(DecorationMaterialFragment decorationMaterialFragment) {
        this.owner = decorationMaterialFragment;
    }
}
