/*
 * Forwards a retry tap to the adapter's click listener using the pending selectedPosition, not the
 * tapped row.
 */
package com.media.editor.material.adapter;

import android.view.View;

class TypefaceViewClickListener implements View.OnClickListener {
    final TypefaceRecyclerAdapter adapter;

    TypefaceViewClickListener(TypefaceRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while the position is -1. The clicked view's tag must be the
        // TypefaceViewHolder set during bind.
        if (this.adapter.itemClickListener != null && this.adapter.selectedPosition < this.adapter.items.size() && this.adapter.selectedPosition > -1) {
            this.adapter.itemClickListener.onItemClick(this.adapter.selectedPosition, this.adapter.items.get(this.adapter.selectedPosition), ((TypefaceRecyclerAdapter.TypefaceViewHolder)v.getTag()).itemView);
        }
    }
}
