/*
 * Reacts to rewarded-ad events raised while unlocking a sticker-store item by updating the owning
 * StickerStoreFragment. A reward unlocks the bean and sets owner.needRefresh. On close, that flag
 * decides whether the detail dialog is refreshed and reshown or dismissed, and then it is reset.
 * Open and close both remove pending handler messages with what 1001, and the show and finish
 * events are logged with the caller's params.
 */
package com.media.editor.material.fragment;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.listener.RewardedEventListener;

import com.media.editor.MainActivity;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

class StickerStoreAdCallback implements RewardedEventListener {

	final StickerStoreFragment owner;
	final StickerStoreBean bean;
	final HashMap params;

	StickerStoreAdCallback(StickerStoreFragment owner,
			StickerStoreBean bean, HashMap params) {
		this.owner = owner;
		this.bean = bean;
		this.params = params;
	}

	@Override
	public void onRewardedAdLoaded() {
		// skipNextAd is reset on load only while the detail dialog is showing and the agent holds
		// a "reward_add_sticker" ad.
		if (this.owner.detailDialog.isShowing() && this.owner.rewardedAdAgent != null && this.owner.rewardedAdAgent.hasAd("reward_add_sticker")) {
			MainActivity.skipNextAd = false;
		}
	}

	@Override
	public void onRewardedOpen() {
		EventLogger.logEvent("ve_stickerShop_rewardedAd_show", this.params);
		MainActivity.skipNextAd = false;
		this.owner.handler.removeMessages(1001);
	}

	@Override
	public void onRewardUserMinutes() {
		this.owner.unlockSticker(this.bean);
		
		this.owner.needRefresh = true;
		EventLogger.logEvent("ve_stickerShop_rewardedAd_finish", this.params);
	}

	@Override
	public void onRewardedAdClose(BaseAd ad) {
		if (this.owner.detailDialog != null) {
			this.owner.detailDialog.setLoading(false);
		}
		if (this.owner.needRefresh) {
			// The dialog is refreshed and shown only if it is not already on screen.
			if (this.owner.detailDialog != null && !this.owner.detailDialog.isShowing()) {
				this.owner.detailDialog.refresh();
				this.owner.detailDialog.show();
			}
		} else if (this.owner.detailDialog != null) {
			this.owner.detailDialog.dismiss();
		}
		this.owner.needRefresh = false;
		this.owner.handler.removeMessages(1001);
	}
}
