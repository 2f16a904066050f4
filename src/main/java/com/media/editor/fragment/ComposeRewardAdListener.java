/*
 * Reacts to rewarded-ad events around export in EditFragment. onRewardUserMinutes sets hasShownAd,
 * and only then does closing the ad dismiss the VIP dialog, record today's compose reward and show
 * the bottom bar. Opening the ad clears the skip flag and removes pending message 10002 from the
 * fragment handler.
 */
package com.media.editor.fragment;

import android.view.View;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.ComposeRewardManager;
import co.talmevel.lib.ad.rewarded.listener.RewardedEventListener;

import com.media.editor.MainActivity;

class ComposeRewardAdListener implements RewardedEventListener {
    final EditFragment owner;

    ComposeRewardAdListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRewardedAdLoaded() {
    }

    @Override
    public void onRewardedAdClose(BaseAd ad) {
        if (owner.hasShownAd) {
            if (owner.vipDialog != null)
                owner.vipDialog.dismiss();
            ComposeRewardManager.getInstance().recordComposeShownToday(owner.getContext());
            if (owner.bottomBar != null)
                owner.bottomBar.setVisibility(View.VISIBLE);
            // After 1500 ms the bar is hidden again and tryStartExport(false) starts the export.
            // Closing without an earned reward does none of this.
            owner.handler.postDelayed(() -> {
                if (owner.bottomBar != null)
                    owner.bottomBar.setVisibility(View.GONE);
                owner.tryStartExport(false);
            }, 1500);
        }

    }

    @Override
    public void onRewardUserMinutes() {
        owner.hasShownAd = true;

    }

    @Override
    public void onRewardedOpen() {
        MainActivity.skipNextAd = false;
        owner.handler.removeMessages(10002);
    }
}
