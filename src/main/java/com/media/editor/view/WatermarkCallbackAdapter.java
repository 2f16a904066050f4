/*
 * Connects RewardDialog button events to the watermark layout. The VIP button closes the dialog
 * and opens a VipFragment with source Watermark. Showing the reward plays a rewarded ad through
 * AdManager with a WatermarkRewardListener, and the reward button calls
 * requestRemoveWatermarkReward.
 */
package com.media.editor.view;

import androidx.fragment.app.FragmentActivity;

import co.talmevel.lib.ad.util.AdManager;

import com.media.editor.fragment.FragmentRouter;
import com.media.editor.util.RewardDialog;
import com.media.editor.vip.VipFragment;

class WatermarkCallbackAdapter implements RewardDialog.RewardListener {
    final WaterMarkShowFLaout layout;
    final FragmentActivity activity;

    WatermarkCallbackAdapter(WaterMarkShowFLaout layout, FragmentActivity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void gotoVipClick() {
        this.layout.dialog.dismissDialog();
        VipFragment vipFragment = new VipFragment();
        vipFragment.setSource("Watermark");
        FragmentRouter.showFragment(vipFragment, 0, 0, 0, 0);
    }

    @Override
    public void onRewardShow() {
        // The new listener keeps this adapter as its owner so it can reach the layout when ad
        // events arrive.
        AdManager.getInstance().showRewarded(this.activity, new WatermarkRewardListener(this));
    }

    @Override
    public void rewardClick() {
        this.layout.requestRemoveWatermarkReward();
    }
}
