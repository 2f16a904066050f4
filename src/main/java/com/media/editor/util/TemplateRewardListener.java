/*
 * Reacts to the choices made in a RewardDialog for one template. Choosing VIP closes the manager's
 * loading dialog and opens the VIP screen with the source "Templates". Showing the reward asks
 * AdManager for a rewarded ad whose events go to a RewardCallback. The reward button restarts the
 * manager's rewarded-template request.
 */
package com.media.editor.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import co.talmevel.lib.ad.util.AdManager;

import com.media.editor.fragment.FragmentRouter;
import com.media.editor.video.template.TemplateData;
import com.media.editor.vip.VipFragment;

class TemplateRewardListener implements RewardDialog.RewardListener {
    final TemplateManager owner;
    final Activity activity;
    final String key;
    final TemplateData template;

    TemplateRewardListener(TemplateManager owner, Activity activity, String key, TemplateData template) {
        this.owner = owner;
        this.activity = activity;
        this.key = key;
        this.template = template;
    }

    @Override
    public void gotoVipClick() {
        this.owner.loadingDialog.dismissDialog();
        VipFragment vipFragment = new VipFragment();
        vipFragment.setSource("Templates");
        FragmentRouter.showFragment(vipFragment, 0, 0, 0, 0);
    }

    @Override
    public void onRewardShow() {
        // The activity is cast to FragmentActivity, so this only works when the listener was built
        // with one.
        AdManager.getInstance().showRewarded((FragmentActivity) this.activity, new RewardCallback(this));
    }

    @Override
    public void rewardClick() {
        this.owner.requestRewardedTemplate(this.activity, this.key, this.template);
    }
}
