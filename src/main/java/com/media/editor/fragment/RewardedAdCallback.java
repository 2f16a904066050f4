/*
 * Rewarded-ad listener tied to an AudioExtractTrimFragment. Its load, open, reward-minutes and
 * close callbacks all take no action, so registering it reacts to none of these ad events.
 */
package com.media.editor.fragment;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.listener.RewardedEventListener;

class RewardedAdCallback implements RewardedEventListener {
    RewardedAdCallback(AudioExtractTrimFragment audioExtractTrimFragment) {
        this.owner = audioExtractTrimFragment;
    }

    final AudioExtractTrimFragment owner;
    @Override
    public void onRewardedAdLoaded() {

    }

    @Override
    public void onRewardedOpen() {

    }

    @Override
    public void onRewardUserMinutes() {

    }

    @Override
    public void onRewardedAdClose(BaseAd baseAd) {

    }
}
