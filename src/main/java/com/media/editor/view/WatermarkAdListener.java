/*
 * Reacts to rewarded-ad events for the watermark layout, keeping NoOpRewardedListener's behavior
 * through super and logging each event. Granted minutes dismiss the layout. Opening the ad clears
 * MainActivity.skipNextAd and closes the dialog.
 */
package com.media.editor.view;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.listener.NoOpRewardedListener;
import co.talmevel.lib.ad.util.AdLogger;

import com.media.editor.MainActivity;

class WatermarkAdListener extends NoOpRewardedListener {
    final WaterMarkShowFLaout layout;

    WatermarkAdListener(WaterMarkShowFLaout layout) {
        this.layout = layout;
    }

    @Override
    public void onRewardUserMinutes() {
        super.onRewardUserMinutes();
        AdLogger.debug("ssssss", "user minutes", new Object[0]);
        this.layout.dismiss();
    }

    @Override
    public void onRewardedAdClose(BaseAd ad) {
        super.onRewardedAdClose(ad);
        AdLogger.debug("ssssss", "reward close", new Object[0]);
    }

    @Override
    public void onRewardedAdLoaded() {
        super.onRewardedAdLoaded();
        AdLogger.debug("ssssss", "reward loaded", new Object[0]);
        // skipNextAd is cleared on load only while the dialog is showing and the agent holds an ad
        // for reward_remove. A null dialog skips the other checks.
        if (this.layout.dialog != null && this.layout.dialog.isDialogShowing() && this.layout.rewardedAdAgent.hasAd("reward_remove")) {
            MainActivity.skipNextAd = false;
        }
    }

    @Override
    public void onRewardedOpen() {
        super.onRewardedOpen();
        AdLogger.debug("ssssss", "reward open", new Object[0]);
        MainActivity.skipNextAd = false;
        if (this.layout.dialog != null) {
            this.layout.dialog.dismissDialog();
        }
    }
}
