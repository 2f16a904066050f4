/*
 * Ad listener that unlocks the given sticker when the ad closes. If the fragment's detail dialog
 * exists and is hidden, it is then refreshed and shown again. The displayed callback only defers
 * to the base class.
 */
package com.media.editor.material.fragment;

import co.talmevel.lib.ad.base.AdListenerAdapter;

import com.media.editor.stickerstore.StickerStoreBean;

//贴纸关闭广告监听2
class StickerStoreAdCloseListener2 extends AdListenerAdapter {
    final StickerStoreFragment fragment;
    final StickerStoreBean   sticker;

    StickerStoreAdCloseListener2(StickerStoreFragment fragment, StickerStoreBean sticker) {
        this.fragment = fragment;
        this.sticker = sticker;
    }

    @Override
    public void onAdDisplayed() {
        super.onAdDisplayed();
    }

    @Override
    public void onClose() {
        super.onClose();
        //解锁
        fragment.unlockSticker(sticker);
        if(fragment.detailDialog != null && !fragment.detailDialog.isShowing()) {
            fragment.detailDialog.refresh();
            fragment.detailDialog.show();
        }
    }
}
