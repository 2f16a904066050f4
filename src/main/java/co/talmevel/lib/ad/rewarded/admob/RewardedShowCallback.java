/*
 * Handles show events for AdmobRewardedAd. It logs and records the open, forwards open, reward and
 * close to the listener, and on close starts the next load when the ad is visible.
 */
package co.talmevel.lib.ad.rewarded.admob;

import androidx.annotation.NonNull;

import co.talmevel.lib.ad.util.AdLogger;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

class RewardedShowCallback extends RewardedAdCallback {
    final AdmobRewardedAd ad;

    RewardedShowCallback(AdmobRewardedAd ad) {
        this.ad = ad;
    }

    @Override
    public void onRewardedAdOpened() {
        AdLogger.warn("ad-admobReward", "display %s ad, id %s, placement %s", ad.getExtraInfo(), ad.getAdId(), ad.getPlacement());
        ad.recordShowSuccess();


        if(ad.listener != null) {
            ad.listener.onRewardedAdOpen(ad);
        }
    }

    @Override
    public void onRewardedAdFailedToShow(int errorCode) {
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        AdLogger.warn("ad-admobReward", "user earned reward, id %s, placement %s", ad.getAdId(), ad.getPlacement());

        if(ad.listener != null) {
            // The value of rewardItem.getAmount() is passed on as the minutes argument.
            ad.listener.onRewardUserMinutes(ad, rewardItem.getAmount());
        }
    }

    @Override
    public void onRewardedAdClosed() {
        AdLogger.warn("ad-admobReward", "close %s ad, id %s, placement %s", ad.getExtraInfo(), ad.getAdId(), ad.getPlacement());

        if(ad.listener != null) {
            ad.listener.onRewardedAdClose(ad);
        }

        if(ad.visible) {
            if (ad.adListener != null) {
                ad.adListener.onAutoReload(ad);
            }

            ad.setPendingTiming("auto_load_after_show");

                ad.initMainHandler();
        }
    }
}
