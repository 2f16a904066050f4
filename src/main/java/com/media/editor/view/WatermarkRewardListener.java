/*
 * Handles events from the rewarded ad shown by WatermarkCallbackAdapter, reaching the layout
 * through its owner. Granted minutes dismiss the layout, an ad error calls
 * requestRemoveWatermarkReward, and opening the ad clears MainActivity.skipNextAd and closes the
 * dialog. Load and close events do nothing.
 */
package com.media.editor.view;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.admob.RewardedListener;

import com.media.editor.MainActivity;

class WatermarkRewardListener implements RewardedListener {
    final WatermarkCallbackAdapter owner;

    WatermarkRewardListener(WatermarkCallbackAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onRewardUserMinutes(BaseAd ad, int minutes) {
        this.owner.layout.dismiss();
    }

    @Override
    public void onRewardedAdClose(BaseAd ad) {
    }

    @Override
    public void onRewardedAdError() {
        this.owner.layout.requestRemoveWatermarkReward();
    }

    @Override
    public void onRewardedAdLoaded(BaseAd ad) {
    }

    @Override
    public void onRewardedAdOpen(BaseAd ad) {
        MainActivity.skipNextAd = false;
        if (this.owner.layout.dialog != null) {
            this.owner.layout.dialog.dismissDialog();
        }
    }
}
