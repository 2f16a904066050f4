/*
 * Opens the detail view of the sticker pack whose id matches the owner's page tag, once the list
 * is loaded.
 */
package com.media.editor.material.fragment;

import com.media.editor.stickerstore.StickerStoreBean;

class StickerSelectTask implements Runnable {
    final StickerStoreFragment owner;

    StickerSelectTask(StickerStoreFragment stickerStoreFragment) {
        this.owner = stickerStoreFragment;
    }

    public void run() {
        // Does nothing when the tag is empty or the adapter has no items.
        if (!this.owner.pageTag.isEmpty() && this.owner.adapter.getItems() != null) {
            for (Object bean : this.owner.adapter.getItems()) {
                // Items that are not store beans are skipped, and only the first matching id is
                // shown before returning.
                if ((bean instanceof StickerStoreBean) && ((StickerStoreBean) bean).getId().equals(this.owner.pageTag)) {
                    this.owner.showDetail((StickerStoreBean) bean);
                    return;
                }
            }
        }
    }
}
