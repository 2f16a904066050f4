/*
 * Click handler for a sticker store grid cell. It reads position, sticker and listener from the
 * holder at click time, so the values from the latest bind are used, and it does nothing while
 * either the listener or the sticker is unset.
 */
package com.media.editor.material.adapter;

import android.view.View;

import com.media.editor.stickerstore.StickerStoreBean;

class StickerItemClickListener  implements View.OnClickListener {

    final StickerStoreAdapter.StickerItemViewHolder holder;

    StickerItemClickListener(StickerStoreAdapter.StickerItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.clickListener != null && this.holder.sticker != null) {
            this.holder.clickListener.onItemClick(this.holder.position, this.holder.sticker);
        }
    }
}
