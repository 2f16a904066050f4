/*
 * Ad listener that unlocks the given sticker when the ad closes, then refreshes and reshows the
 * owner's detail dialog if it is not already showing; onAdDisplayed adds nothing beyond the
 * parent's behavior.
 */
package com.media.editor.material.fragment;

import co.talmevel.lib.ad.base.AdListenerAdapter;

import com.media.editor.stickerstore.StickerStoreBean;

class StickerStoreAdCloseListener extends AdListenerAdapter {

	final StickerStoreFragment owner;
	final StickerStoreBean bean;

	StickerStoreAdCloseListener(StickerStoreFragment owner,
			StickerStoreBean bean) {
		this.owner = owner;
		this.bean = bean;
	}

	@Override
	public void onAdDisplayed() {
		super.onAdDisplayed();
	}

	@Override
	public void onClose() {
		super.onClose();
		this.owner.unlockSticker(this.bean);
		if (this.owner.detailDialog != null && !this.owner.detailDialog.isShowing()) {
			this.owner.detailDialog.refresh();
			this.owner.detailDialog.show();
		}
	}
}
