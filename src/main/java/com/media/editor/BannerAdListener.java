/*
 * Ad callback tied to a MainActivity: on display it turns the shared AdRegistry off, shows the
 * activity's mask view and resets shared ad state; on close it hides the mask and runs the
 * version-upgrade check.
 */
package com.media.editor;

import android.view.View;

import co.talmevel.lib.ad.AdRegistry;
import co.talmevel.lib.ad.AdStats;
import co.talmevel.lib.ad.base.AdListenerAdapter;

/**
 * 广告监听：与 MainActivity 强相关。
 */
class BannerAdListener extends AdListenerAdapter {

    final MainActivity activity;

    BannerAdListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDisplayed() {
        AdRegistry.getInstance(activity).setEnabled(false);
        if (activity.adMaskView != null) activity.adMaskView.setVisibility(View.VISIBLE);
        AdStats.sessionStart = -1L;
        MainActivity.skipNextAd = false;
    }

    @Override
    public void onClose() {
        // The null check lets this run when the activity has no mask view.
        if (activity.adMaskView != null && activity.adMaskView.getVisibility() == View.VISIBLE) {
            activity.adMaskView.setVisibility(View.GONE);
        }
        activity.checkVersionUpgrade();
    }
}
