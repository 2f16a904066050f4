/*
 * Advances the owning holder's banner pager by one page, with smooth scrolling, each time the
 * auto-scroll message arrives. After the last page it wraps back to the first.
 */
package com.media.editor.stickerstore;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

 class BannerAutoScrollHandler extends Handler {
        final StickerStoreViewHolder owner;
        BannerAutoScrollHandler( StickerStoreViewHolder owner) {

            this.owner = owner;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == StickerStoreViewHolder.AUTO_SCROLL_WHAT) {
                int item = owner.viewPager.getCurrentItem() + 1;
                // With 3 pages, current item 2 gives 3, which equals the count, so the pager jumps
                // back to page 0.
                if(item >= owner.adapter.getCount()) {
                    item = 0;
                }
                owner.viewPager.setCurrentItem(item, true);
            }

        }
    }
