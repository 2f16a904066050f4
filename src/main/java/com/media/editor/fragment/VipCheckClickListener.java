/*
 * Gates audio-extract export on membership. A member exports at once. Anyone else gets a
 * RewardDialog whose countdown mode depends on whether a rewarded ad is available, with
 * VipRewardListener as its listener.
 */
package com.media.editor.fragment;

import android.view.View;

import co.talmevel.lib.ad.util.AdManager;

import com.media.editor.util.RewardDialog;
import com.media.editor.vip.VipManager2;

class VipCheckClickListener implements View.OnClickListener{
    final AudioExtractPreviewFragment host;

    VipCheckClickListener(AudioExtractPreviewFragment audioExtractPreviewFragment) {
        host = audioExtractPreviewFragment;
    }

    @Override
    public void onClick(View view) {
        if (!VipManager2.getInstance().isVip()) {
            // Stored on the fragment so VipRewardListener can dismiss it later.
            host.rewardDialog = new RewardDialog(host.getActivity(), 2);
            host.rewardDialog.setListener(new VipRewardListener(this));
            host.rewardDialog.setCountdownMode(AdManager.getInstance().hasRewardedAd(host.getActivity()));
            host.rewardDialog.show();
        } else {
            host.startExport();
        }
    }
}
