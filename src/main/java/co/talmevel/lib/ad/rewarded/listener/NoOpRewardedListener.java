/*
 * Implements every RewardedEventListener method with an empty body, for callers that must pass a
 * listener but need no events.
 */
package co.talmevel.lib.ad.rewarded.listener;

import co.talmevel.lib.ad.base.BaseAd;

public class NoOpRewardedListener implements RewardedEventListener{
    @Override
    public void onRewardedAdLoaded(){}

    @Override
    public void onRewardUserMinutes(){}

    @Override
    public void onRewardedOpen(){}

    @Override
    public void onRewardedAdClose(BaseAd ad){}
}
