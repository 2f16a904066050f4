/*
 * Forwards a grid cell's retry tap to the adapter's click listener, with the position and view
 * captured at bind time.
 */
package com.media.editor.material.adapter;

import android.view.View;

class TypefaceItemClickListener implements View.OnClickListener {
    final TypefaceGridAdapter adapter;
    final int position;
    final View view;

    TypefaceItemClickListener(TypefaceGridAdapter adapter, int position, View view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            // The bean is looked up at tap time, so the position must still be in range.
            adapter.itemClickListener.onItemClick(this.position, adapter.items.get(this.position), this.view);
        }
    }
}
