package com.media.editor.material.fragment;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.admob.RewardedListener;

import com.media.editor.MainActivity;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

/**
 * Reward ad callbacks for one sticker. A reward calls access$5900 and sets adLoaded. On close,
 * that flag decides whether the sticker dialog is shown again or dismissed.
 */
class StickerRewardAdListener implements RewardedListener {
    final StickerStoreFragment2 f;
    final StickerStoreBean b;
    final HashMap p;

    StickerRewardAdListener(StickerStoreFragment2 fragment, StickerStoreBean bean, HashMap params) {
        f = fragment;
        b = bean;
        p = params;
    }

    @Override
    public void onRewardedAdLoaded(BaseAd baseAd) {
    }

    @Override
    public void onRewardUserMinutes(BaseAd baseAd, int i) {
        StickerStoreFragment2.access$5900(f, b);
        f.adLoaded = true;
        EventLogger.logEvent("ve_stickerShop_rewardedAd_finish", p);
    }

    @Override
    public void onRewardedAdClose(BaseAd baseAd) {
        if (f.stickerDialog != null) {
            f.stickerDialog.setLoading(false);
        }
        // adLoaded is true only when the reward came before close. Otherwise the dialog is
        // dismissed.
        if (!f.adLoaded) {
            if (f.stickerDialog != null) {
                f.stickerDialog.dismiss();
                f.dialogShowing = false;
            }
        } else {
            if (f.stickerDialog != null && !f.stickerDialog.isShowing()) {
                f.stickerDialog.refreshState();
                f.stickerDialog.show();
            }
        }
        baseAd.initMainHandler();
        // Cleared after close, so the next ad starts without a reward.
        f.adLoaded = false;
    }

    @Override
    public void onRewardedAdError() {
        StickerStoreFragment2.access$10200(f, b, p);
    }

    @Override
    public void onRewardedAdOpen(BaseAd baseAd) {
        EventLogger.logEvent("ve_stickerShop_rewardedAd_show", p);
        MainActivity.skipNextAd = false;
    }
}
