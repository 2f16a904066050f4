package com.media.editor.material.fragment;

import com.media.editor.stickerstore.StickerStoreBean;

import java.util.Iterator;

/**
 * Opens the detail dialog for the first StickerStoreBean whose id equals fragment.pageTag. Does
 * nothing when action is empty, the items are null, or no item matches.
 */
class StickerSelectRunnable implements Runnable {
    final StickerStoreFragment fragment;

    StickerSelectRunnable(StickerStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.pageTag.isEmpty() || fragment.adapter.getItems() == null) {
            return;
        }

        Iterator iterator = fragment.adapter.getItems().iterator();

        Object next;
        do {
            if (!iterator.hasNext()) {
                return;
            }

            next = iterator.next();
        } while (!(next instanceof StickerStoreBean) || !((StickerStoreBean)next).getId().equals(fragment.pageTag));

        StickerStoreBean bean = (StickerStoreBean)next;
        fragment.showDetail(bean);
    }
}
