/*
 * Forwards adapter item clicks to the effect item fragment, passing only the position and the
 * clicked view, not the parent or row id.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final EffectItemFragment owner;

    ItemClickListener(EffectItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.onItemClick(position, view);
    }
}
