/*
 * Handles the reward dialog's three outcomes for audio extraction. Going to membership dismisses
 * the dialog and opens VipFragment with source ExtractMusic. Showing the reward plays a rewarded
 * ad with a RewardedAdListener. The reward click asks the fragment to recheck extraction.
 */
package com.media.editor.fragment;

import co.talmevel.lib.ad.util.AdManager;

import com.media.editor.util.RewardDialog;
import com.media.editor.vip.VipFragment;

class VipRewardListener implements RewardDialog.RewardListener {
    final VipCheckClickListener host;
    VipRewardListener(VipCheckClickListener vipCheckClickListener) {
        this.host = vipCheckClickListener;
    }

    @Override
    public void gotoVipClick() {
        host.host.rewardDialog.dismissDialog();
        VipFragment vipFragment = new VipFragment();
        vipFragment.setSource("ExtractMusic");
        FragmentRouter.showFragment(vipFragment, 0, 0, 0, 0);
    }

    @Override
    public void onRewardShow() {
        AdManager.getInstance().showRewarded(this.host.host.getActivity(), new RewardedAdListener(this));
    }

    @Override
    public void rewardClick() {
        host.host.checkRewardedExtract();
    }
}
