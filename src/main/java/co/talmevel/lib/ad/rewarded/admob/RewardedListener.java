/*
 * Callbacks that both ad wrappers send for load, reward, open, close and error; only the error
 * event carries no ad.
 */
package co.talmevel.lib.ad.rewarded.admob;

import co.talmevel.lib.ad.base.BaseAd;

public interface RewardedListener {


        void onRewardedAdLoaded(BaseAd ad);

        void onRewardUserMinutes(BaseAd ad,int minutes);

        void onRewardedAdOpen(BaseAd ad);

        void onRewardedAdClose(BaseAd ad);

        void onRewardedAdError();

}
