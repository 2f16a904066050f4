/*
 * Click handler for an EffectItemAdapter row that reports the tap to onSelectListener along with
 * the row's root layout, then records the position as selectedPosition.
 */
package com.media.editor.material.adapter;

import android.view.View;

class SelectableItemClickListener implements View.OnClickListener {
    final EffectItemAdapter adapter;
    final int position;
    final EffectItemAdapter.StickerTabViewHolder holder;

    SelectableItemClickListener(EffectItemAdapter stickerTabAdapter, int i, EffectItemAdapter.StickerTabViewHolder stickerTabViewHolder) {
        adapter = stickerTabAdapter;
        position = i;
        holder = stickerTabViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The listener is called before the update below, so it still sees the previous
        // selectedPosition; it also runs when the same row is tapped again.
        if (adapter.onSelectListener != null) {
            adapter.onSelectListener.onStickerSelected(position, holder.rootLayout);
        }
        if (adapter.selectedPosition == position) {
            return;
        }

        adapter.selectedPosition = position;
    }
}
