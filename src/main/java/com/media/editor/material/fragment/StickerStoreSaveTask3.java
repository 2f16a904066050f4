/*
 * Saves the given sticker bean to the sticker store database, using the fragment's context, when
 * run.
 */
package com.media.editor.material.fragment;

import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.stickerstore.StickerStoreDataBase;

//贴纸保存
class StickerStoreSaveTask3 implements Runnable {
    final StickerStoreFragment fragment;
    final StickerStoreBean sticker;

    StickerStoreSaveTask3(StickerStoreFragment fragment, StickerStoreBean sticker) {
        this.fragment = fragment;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        // The context is read at run time, not when the task is constructed.
        StickerStoreDataBase.saveBean(fragment.getContext(), sticker);
    }
}
