/*
 * Event callbacks in which only close receives the ad; load, reward and open carry no arguments.
 */
package co.talmevel.lib.ad.rewarded.listener;

import co.talmevel.lib.ad.base.BaseAd;

public interface RewardedEventListener {
    void onRewardedAdLoaded();

    void onRewardUserMinutes();

    void onRewardedOpen();

    void onRewardedAdClose(BaseAd ad);
}
