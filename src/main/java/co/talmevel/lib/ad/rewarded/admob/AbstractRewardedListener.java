/*
 * Gives every RewardedListener callback an empty body, so a listener subclass overrides only the
 * events it needs and ignores the rest.
 */
package co.talmevel.lib.ad.rewarded.admob;

import co.talmevel.lib.ad.base.BaseAd;

public abstract class AbstractRewardedListener implements RewardedListener{

        @Override
        public void onRewardUserMinutes(BaseAd ad,int minutes){ }

        @Override
        public  void onRewardedAdOpen(BaseAd ad){ }

        @Override
        public  void onRewardedAdClose(BaseAd ad){ }

        @Override
        public  void onRewardedAdError(){ }

        @Override
        public void onRewardedAdLoaded(BaseAd ad){ }
}
