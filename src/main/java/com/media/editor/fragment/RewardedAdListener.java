package com.media.editor.fragment;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.admob.RewardedListener;

import com.media.editor.MainActivity;

class RewardedAdListener implements RewardedListener {
    final VipRewardListener owner;


    RewardedAdListener(VipRewardListener listener) {
        this.owner = listener;
    }

    @Override
    public void onRewardUserMinutes(BaseAd ad, int minutes) {
        // Any reward starts the export; the minutes value is not checked.
        this.owner.host.owner.startExport();
    }

    @Override
    public void onRewardedAdOpen(BaseAd ad) {
        // skipNextAd is cleared before the optional listener is told.
        MainActivity.skipNextAd = false;
        if (this.owner.host.owner.rewardListener != null) {
            this.owner.host.owner.rewardListener.onAdOpened();
        }

    }

    /**
     * Closing and loading need no action here.
     */
    @Override
    public void onRewardedAdClose(BaseAd ad) {
    }

    @Override
    public void onRewardedAdError() {
        // Ad errors fall back to the rewarded extract check.
        this.owner.host.owner.checkRewardedExtract();
    }

    @Override
    public void onRewardedAdLoaded(BaseAd ad) {
    }
}
