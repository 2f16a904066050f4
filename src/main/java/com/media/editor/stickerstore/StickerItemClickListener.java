/*
 * Forwards a tap on one banner page to the holder's item click listener. It always passes position
 * 0, whatever the page, along with that page's sticker bean, and does nothing when no listener is
 * set.
 */
package com.media.editor.stickerstore;

import android.view.View;

 class StickerItemClickListener implements View.OnClickListener {
        final StickerStoreViewHolder.BannerPagerAdapter adapter;
         final StickerStoreBean bean;
        StickerItemClickListener(StickerStoreViewHolder.BannerPagerAdapter adapter,  StickerStoreBean bean) {
            this.adapter = adapter;
            this.bean = bean;
        }
        @Override
        public void onClick(View v) {

            if (adapter.holder.itemClickListener != null) {
                adapter.holder.itemClickListener.onItemClick(0, bean);
            }
        }
    }
