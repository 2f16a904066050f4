package com.media.editor.fragment;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.listener.NoOpRewardedListener;
import co.talmevel.lib.ad.util.AdLogger;

import com.media.editor.MainActivity;

/**
 * Handles rewarded-ad events for the audio extract preview. A granted reward starts the export,
 * and loading or opening the ad can clear the main activity's skip-next-ad flag. Each override
 * calls the base listener first and writes a debug log.
 */
class RewardAdListener extends NoOpRewardedListener {

    final AudioExtractPreviewFragment audioExtractPreviewFragment;

    RewardAdListener(AudioExtractPreviewFragment audioExtractPreviewFragment) {
        this.audioExtractPreviewFragment = audioExtractPreviewFragment;
    }

    @Override
    public void onRewardUserMinutes() {
        super.onRewardUserMinutes();
        AdLogger.debug("ssssss", "user minutes");
        // Only the reward callback starts the export; closing the ad without a reward does not.
        audioExtractPreviewFragment.startExport();
    }

    @Override
    public void onRewardedAdClose(BaseAd baseAd) {
        super.onRewardedAdClose(baseAd);
        AdLogger.debug("ssssss", "reward close");
    }

    @Override
    public void onRewardedAdLoaded() {
        super.onRewardedAdLoaded();
        AdLogger.debug("ssssss", "reward loaded");
        // On load, the flag is cleared only while the reward dialog is showing and an ad is ready
        // for the extract-music slot; otherwise the flag keeps its value.
        if (audioExtractPreviewFragment.rewardDialog != null && audioExtractPreviewFragment.rewardDialog.isDialogShowing() && audioExtractPreviewFragment.rewardedAd.hasAdFor("reward_extract_music", false)) {
            MainActivity.skipNextAd = false;
        }
    }

    @Override
    public void onRewardedOpen() {
        super.onRewardedOpen();
        AdLogger.debug("ssssss", "reward open");
        // Opening the ad clears the flag whatever the dialog state, then dismisses the reward
        // dialog if one exists.
        MainActivity.skipNextAd = false;
        if (audioExtractPreviewFragment.rewardDialog != null) {
            audioExtractPreviewFragment.rewardDialog.dismissDialog();
        }
    }
}
