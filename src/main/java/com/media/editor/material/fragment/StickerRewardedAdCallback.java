/*
 * Handles rewarded-ad events for one sticker and shares StickerStoreFragment's fields. A load
 * shows the ad only while the detail dialog is visible and no ad is marked as shown. Opening sets
 * dialogShowing, logs the event and cancels pending message 1001 on the fragment's handler.
 * Closing ends the dialog's loading state, cancels 1001 again and clears needRefresh so the next
 * ad starts without a recorded reward.
 */
package com.media.editor.material.fragment;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.listener.RewardedEventListener;

import com.media.editor.MainActivity;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

/**
 * Reward ad callbacks for one sticker. A reward unlocks the sticker and sets needRefresh, which decides
 * on close whether the dialog is dismissed or shown again.
 */
class StickerRewardedAdCallback implements RewardedEventListener {
    final StickerStoreFragment s;
    final StickerStoreBean b;
    final HashMap p;

    StickerRewardedAdCallback(StickerStoreFragment fragment, StickerStoreBean bean, HashMap params) {
        s = fragment;
        b = bean;
        p = params;
    }

    @Override
    public void onRewardedAdLoaded() {
        if (s.detailDialog.isShowing()) {
            // dialogShowing is set on open and cleared only when close dismisses the dialog, so a
            // load while it is still true shows nothing; a missing agent also stops here.
            if (s.dialogShowing || s.rewardedAdAgent == null) {
                return;
            }
            // skipNextAd is cleared only when show returns true.
            if (s.rewardedAdAgent.show("reward_add_sticker")) {
                MainActivity.skipNextAd = false;
            }
        }
    }

    @Override
    public void onRewardedOpen() {
        s.dialogShowing = true;
        EventLogger.logEvent("ve_stickerShop_rewardedAd_show", p);
        MainActivity.skipNextAd = false;
        s.handler.removeMessages(1001);
    }

    @Override
    public void onRewardUserMinutes() {
        s.unlockSticker(b);
        s.needRefresh = true;
        EventLogger.logEvent("ve_stickerShop_rewardedAd_finish", p);
    }

    @Override
    public void onRewardedAdClose(BaseAd baseAd) {
        if (s.detailDialog != null) {
            s.detailDialog.setLoading(false);
        }
        // needRefresh is true only when the reward came before close. Otherwise the dialog is
        // dismissed.
        if (!s.needRefresh) {
            if (s.detailDialog != null) {
                s.detailDialog.dismiss();
                s.dialogShowing = false;
            }
        } else {
            if (s.detailDialog != null && !s.detailDialog.isShowing()) {
                s.detailDialog.refresh();
                s.detailDialog.show();
            }
        }
        s.handler.removeMessages(1001);
        s.needRefresh = false;
    }
}
