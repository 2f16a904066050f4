/*
 * Runnable that saves one sticker store bean through StickerStoreDataBase. It uses the owner
 * fragment's context as read when the task runs, not when it is created.
 */
package com.media.editor.material.fragment;

import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.stickerstore.StickerStoreDataBase;

class UnlockedStickerSaveTask implements Runnable {
    final StickerStoreFragment owner;
    final StickerStoreBean bean;

    UnlockedStickerSaveTask(StickerStoreFragment owner, StickerStoreBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    public void run() {
        StickerStoreDataBase.saveBean(owner.getContext(), bean);
    }
}
