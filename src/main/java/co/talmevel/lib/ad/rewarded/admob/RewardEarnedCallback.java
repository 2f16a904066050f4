/*
 * Forwards the reward earned during a rewarded interstitial show to the owner's RewardedListener
 * after logging it; with no listener set, only the log line is written.
 */
package co.talmevel.lib.ad.rewarded.admob;

import androidx.annotation.NonNull;

import co.talmevel.lib.ad.util.AdLogger;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class RewardEarnedCallback implements OnUserEarnedRewardListener {
    final AdmobRewardedInterstitial ad;

    RewardEarnedCallback(AdmobRewardedInterstitial ad) {
        this.ad = ad;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        AdLogger.warn("AdmobRewardedInterstiti", "user earned reward, id %s, placement %s", ad.getAdId(), ad.getPlacement());
        if (ad.listener != null) {
            // The value of rewardItem.getAmount() is passed on as the minutes argument.
            ad.listener.onRewardUserMinutes(ad, rewardItem.getAmount());
        }
    }
}
