/*
 * Runnable that passes the owner fragment's context and one sticker-store entry to
 * StickerStoreDataBase.updateFirstShow, so that call can run wherever the task is posted.
 */
package com.media.editor.material.fragment;

import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.stickerstore.StickerStoreDataBase;

class StickerStoreSaveTask implements Runnable {
    final StickerClassifyFragment owner;
    final StickerStoreBean bean;

    StickerStoreSaveTask(StickerClassifyFragment owner, StickerStoreBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        StickerStoreDataBase.updateFirstShow(owner.context, bean);
    }
}
