/*
 * Follows the on-screen life of a shown reward video. It flags the ad as showing, records shows
 * and clicks, and relays events to the ad listener and the reward listener. On close it drops the
 * used ad and reloads if the owner is still visible.
 */
package co.talmevel.lib.ad.pangle;

import co.talmevel.lib.ad.base.AdListener;
import co.talmevel.lib.ad.util.AdLogger;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class PangleRewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

    final PangleRewardAd rewardAd;

    PangleRewardInteractionListener(PangleRewardAd rewardAd){
        this.rewardAd = rewardAd;
    }

    @Override
    public void onAdShow() {
        AdLogger.debug("ad-PangleReward", "onAdShow");
        // Keeps isReady true and stops ensureMainHandler from reloading during playback.
        rewardAd.showing = true;
        rewardAd.recordShowSuccess();
        AdListener adListener = rewardAd.adListener;
        if (adListener != null) {
            adListener.onAdDisplayed();
        }
        if (rewardAd.rewardListener != null) {
            rewardAd.rewardListener.onRewardedAdOpen(rewardAd);
        }
    }

    @Override
    public void onAdVideoBarClick() {
        AdLogger.debug("ad-PangleReward", "onAdClicked");
        rewardAd.recordClick();
        AdListener adListener = rewardAd.adListener;
        if (adListener != null){
            adListener.onClick();
        }
    }

    @Override
    public void onAdClose() {
        AdLogger.debug("ad-PangleReward", "onAdDismiss");
        if (rewardAd.rewardListener != null) {
            rewardAd.rewardListener.onRewardedAdClose(rewardAd);
        }
        rewardAd.showing = false;
        // The used ad is dropped so isReady turns false, and a reload follows only while the owner
        // is visible.
        rewardAd.rewardVideoAd = null;
        if (rewardAd.visible){
            rewardAd.initMainHandler();
        }
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
        AdLogger.error("ad-PangleReward", "onVideoError: ");
        // Clearing showing lets a later ensureMainHandler call load again.
        rewardAd.showing = false;
    }

    @Override
    public void onRewardVerify(boolean isRewardValid, int rewardAmount, String rewardName, int errorCode, String error) {
        // The reward amount is passed on only for a valid reward; invalid ones are ignored.
        if (isRewardValid){
            if (rewardAd.rewardListener != null){
                rewardAd.rewardListener.onRewardUserMinutes(rewardAd, rewardAmount);
            }
        }
    }

    @Override
    public void onSkippedVideo() {
    }
}
