/*
 * Handles rewarded-ad callbacks for one template request, holding the TemplateManager, template,
 * activity and key it needs. Each override calls the no-op base first and logs the event. A loaded
 * ad is shown only while the manager's loading dialog is still on screen. Opening it clears
 * MainActivity.skipNextAd and closes that dialog. An earned reward marks the template and
 * downloads its archive into the template directory.
 */
package com.media.editor.util;

import android.app.Activity;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.listener.NoOpRewardedListener;
import co.talmevel.lib.ad.util.AdLogger;

import com.media.editor.MainActivity;
import com.media.editor.material.MaterialPaths;
import com.media.editor.video.template.TemplateData;

class TemplateRewardAdListener extends NoOpRewardedListener {
    final TemplateManager owner;
    final TemplateData template;
    final Activity activity;
    final String key;

    TemplateRewardAdListener(TemplateManager owner, TemplateData template, Activity activity, String key) {
        this.owner = owner;
        this.template = template;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onRewardedOpen() {
        super.onRewardedOpen();
        AdLogger.debug("ssssss", "reward open", new Object[0]);
        MainActivity.skipNextAd = false;
        if (this.owner.loadingDialog != null)
            this.owner.loadingDialog.dismissDialog();
    }

    @Override
    public void onRewardedAdLoaded() {
        super.onRewardedAdLoaded();
        AdLogger.debug("ssssss", "reward loaded", new Object[0]);
        // If the loading dialog was dismissed in the meantime, the loaded ad is not shown;
        // skipNextAd is cleared only when show with placement "reward_template" returns true.
        if (this.owner.loadingDialog != null && this.owner.loadingDialog.isDialogShowing() && this.owner.rewardedAd.show("reward_template"))
            MainActivity.skipNextAd = false;
    }

    @Override
    public void onRewardedAdClose(BaseAd ad) {
        super.onRewardedAdClose(ad);
        AdLogger.debug("ssssss", "reward close", new Object[0]);
    }

    @Override
    public void onRewardUserMinutes() {
        super.onRewardUserMinutes();
        AdLogger.debug("ssssss", "user minutes", new Object[0]);
        this.template.showReward = true;
        String savepath = MaterialPaths.templateDir + this.template.filemd5 + ".zip";
        this.owner.downloadTemplate(this.activity, this.template, this.key, savepath);
    }
}
