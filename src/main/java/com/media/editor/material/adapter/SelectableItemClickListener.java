package com.media.editor.material.adapter;

import android.view.View;

/**
 * Sticker tab row click. onSelectListener is told on every click, and selectedPosition is then
 * recorded.
 */
class SelectableItemClickListener implements View.OnClickListener {
    final StickerTabAdapter2 adapter;
    final int position;
    final StickerTabAdapter2.StickerTabViewHolder holder;

    SelectableItemClickListener(StickerTabAdapter2 stickerTabAdapter, int i, StickerTabAdapter2.StickerTabViewHolder stickerTabViewHolder) {
        adapter = stickerTabAdapter;
        position = i;
        holder = stickerTabViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (adapter.onSelectListener != null) {
            adapter.onSelectListener.onStickerSelected(position, holder.rootLayout);
        }
        // Re-clicking the selected row still notifies the listener above, but leaves
        // selectedPosition as it is.
        if (adapter.selectedPosition == position) {
            return;
        }

        adapter.selectedPosition = position;
    }
}
