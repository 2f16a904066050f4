/*
 * Rewarded-ad callbacks for the VIP reward flow, reaching the fragment through owner.host.host;
 * the close and loaded callbacks do nothing.
 */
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
        // Earning the reward starts the export; the minutes value is not used.
        this.owner.host.host.startExport();
    }

    @Override
    public void onRewardedAdOpen(BaseAd ad) {
        // skipNextAd is cleared, then the reward dialog under the ad is closed.
        MainActivity.skipNextAd = false;
        if (this.owner.host.host.rewardDialog != null) {
            this.owner.host.host.rewardDialog.dismissDialog();
        }

    }

    @Override
    public void onRewardedAdClose(BaseAd ad) {
    }

    @Override
    public void onRewardedAdError() {
        // An ad error calls checkRewardedExtract instead of starting the export.
        this.owner.host.host.checkRewardedExtract();
    }

    @Override
    public void onRewardedAdLoaded(BaseAd ad) {
    }
}
