/*
 * Finishes a reward ad load that had to wait for Pangle SDK initialization. On success it builds
 * the slot and the loader the reward ad needs, and it starts the load only if a request is still
 * pending.
 */
package co.talmevel.lib.ad.pangle;

import co.talmevel.lib.ad.util.AdLogger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

class PangleInitCallback implements TTAdSdk.InitCallback {

    final PangleRewardAd rewardAd;

    PangleInitCallback(PangleRewardAd rewardAd){
        this.rewardAd = rewardAd;
    }

    @Override
    public void success() {
        AdLogger.debug("ad-PangleReward", "Pangle init success");
        rewardAd.adSlot = new AdSlot.Builder()
                .setCodeId(rewardAd.getAdId()).build();
        rewardAd.adNative = TTAdSdk.getAdManager().createAdNative(rewardAd.context);

        // Loads only while the flag that requestAd set before starting init is still true.
        if (rewardAd.loading){
            AdLogger.debug("ad-PangleReward", "load");
            rewardAd.reportLoadStart();
            rewardAd.adNative.loadRewardVideoAd(rewardAd.adSlot, rewardAd.loadListener);
        }
    }

    @Override
    public void fail(int fail_code, String fail_msg) {
        AdLogger.debug("ad-PangleReward", "Pangle init fail: " + fail_code + "||" + fail_msg);
        // Clearing the flag makes isLoading report that nothing is in progress after a failed
        // init.
        rewardAd.loading = false;
   }
}
