package com.media.editor.material.fragment;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.admob.RewardedListener;

import com.media.editor.MainActivity;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

/**
 * Reward ad callbacks for one sticker. A reward unlocks the sticker and sets needRefresh. On close,
 * that flag decides whether the sticker dialog is shown again or dismissed.
 */
class StickerRewardAdListener implements RewardedListener {
    final StickerStoreFragment f;
    final StickerStoreBean b;
    final HashMap p;

    StickerRewardAdListener(StickerStoreFragment fragment, StickerStoreBean bean, HashMap params) {
        f = fragment;
        b = bean;
        p = params;
    }

    @Override
    public void onRewardedAdLoaded(BaseAd baseAd) {
    }

    @Override
    public void onRewardUserMinutes(BaseAd baseAd, int i) {
        f.unlockSticker(b);
        f.needRefresh = true;
        EventLogger.logEvent("ve_stickerShop_rewardedAd_finish", p);
    }

    @Override
    public void onRewardedAdClose(BaseAd baseAd) {
        if (f.detailDialog != null) {
            f.detailDialog.setLoading(false);
        }
        // needRefresh is true only when the reward came before close. Otherwise the dialog is
        // dismissed.
        if (!f.needRefresh) {
            if (f.detailDialog != null) {
                f.detailDialog.dismiss();
                f.dialogShowing = false;
            }
        } else {
            if (f.detailDialog != null && !f.detailDialog.isShowing()) {
                f.detailDialog.refresh();
                f.detailDialog.show();
            }
        }
        baseAd.initMainHandler();
        // Cleared after close, so the next ad starts without a reward.
        f.needRefresh = false;
    }

    @Override
    public void onRewardedAdError() {
        f.showRewardedAd(b, p);
    }

    @Override
    public void onRewardedAdOpen(BaseAd baseAd) {
        EventLogger.logEvent("ve_stickerShop_rewardedAd_show", p);
        MainActivity.skipNextAd = false;
    }
}
