/*
 * Runnable that carries one sticker store item. When run, it switches the editor context's dark
 * preview background off, then opens the sticker store for that item through
 * MainActivity.startStickerStore.
 */
package com.media.editor;

import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.uiInterface.editor_context;

final class StickerStoreApplyTask implements Runnable {
    final StickerStoreBean bean;

    StickerStoreApplyTask(StickerStoreBean bean) {
        this.bean = bean;
    }

    @Override
    public void run() {
        editor_context.getInstance().setPreviewBgDark(false);
        MainActivity.startStickerStore(this.bean);
    }
}
