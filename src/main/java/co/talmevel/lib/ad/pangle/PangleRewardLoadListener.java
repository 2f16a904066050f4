/*
 * Receives the result of a reward video load and records it on the PangleRewardAd. It then
 * notifies the ad listener, the load observer and the reward listener.
 */
package co.talmevel.lib.ad.pangle;

import co.talmevel.lib.ad.base.AdListener;
import co.talmevel.lib.ad.base.AdObserver;
import co.talmevel.lib.ad.util.AdLogger;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class PangleRewardLoadListener implements TTAdNative.RewardVideoAdListener {

    final PangleRewardAd rewardAd;

    PangleRewardLoadListener(PangleRewardAd rewardAd){
        this.rewardAd = rewardAd;
    }

    @Override
    public void onError(int code, String message) {
        AdLogger.debug("ad-PangleReward", "onError: " + code + "||" + message);
        // Both flags are cleared so isLoading turns false and isReady no longer reports a showing
        // ad.
        rewardAd.loading = false;
        rewardAd.showing = false;
        AdListener adListener = rewardAd.adListener;
        if (adListener != null){
            adListener.onError();
        }
        if (rewardAd.rewardListener != null) {
            rewardAd.rewardListener.onRewardedAdError();
        }
        rewardAd.reportLoadFail();
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
        AdLogger.debug("ad-PangleReward", "onRewardVideoAdLoad");
        // Stored before any listener is notified, so callers reacting to the load can already see
        // the ad.
        rewardAd.rewardVideoAd = rewardVideoAd;
        rewardAd.reportLoadSuccess();
        // A successful load resets the retry counter kept by the base class.
        rewardAd.retryCount = 0;
        rewardAd.loading = false;
        AdListener adListener = rewardAd.adListener;
        if (adListener != null) {
            adListener.onLoaded();
        }
        AdObserver callback = rewardAd.loadCallback;
        if (callback != null) {
            callback.onAdLoaded(rewardAd);
        }
        if (rewardAd.rewardListener != null) {
            rewardAd.rewardListener.onRewardedAdLoaded(rewardAd);
        }
    }

    @Override
    public void onRewardVideoCached() {
    }
}
