/*
 * Receives rewarded-ad events for a TemplateRewardListener and acts on the TemplateManager reached
 * through it. When the ad opens it clears MainActivity.skipNextAd and closes the loading dialog. A
 * load error requests the rewarded template again. An earned reward marks the template and starts
 * its download.
 */
package com.media.editor.util;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.admob.RewardedListener;

import com.media.editor.MainActivity;
import com.media.editor.material.MaterialPaths;

class RewardCallback implements RewardedListener {
    final TemplateRewardListener parent;

    RewardCallback(TemplateRewardListener parent) {
        this.parent = parent;
    }

    @Override
    public void onRewardedAdOpen(BaseAd ad) {
        MainActivity.skipNextAd = false;
        if (this.parent.owner.loadingDialog != null)
            this.parent.owner.loadingDialog.dismissDialog();
    }

    @Override
    public void onRewardedAdClose(BaseAd ad) {
    }

    @Override
    public void onRewardedAdError() {
        this.parent.owner.requestRewardedTemplate(this.parent.activity, this.parent.key, this.parent.template);
    }

    @Override
    public void onRewardedAdLoaded(BaseAd ad) {
    }

    @Override
    public void onRewardUserMinutes(BaseAd ad, int minues) {
        this.parent.template.showReward = true;
        // The archive is named by the template's file MD5 inside the template directory, e.g.
        // templateDir + "abc" + ".zip".
        String savepath = MaterialPaths.templateDir + this.parent.template.filemd5 + ".zip";
        this.parent.owner.downloadTemplate(this.parent.activity, this.parent.template, this.parent.key, savepath);
    }
}
