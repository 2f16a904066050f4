package com.media.editor;

import co.talmevel.lib.ad.AdRegistry;
import co.talmevel.lib.ad.AdStats;
import co.talmevel.lib.ad.base.AdListenerAdapter;

class AdCloseListener extends AdListenerAdapter {
    final MainActivity activity;

    AdCloseListener(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    /**
     * Clears the ad loading flag and shows the cover view. It also resets sessionStart to -1 and
     * clears skipNextAd.
     */
    @Override
    public void onAdDisplayed() {
        AdRegistry.get(this.activity).setLoading(false);
        if (this.activity.adCoverView != null)
            this.activity.adCoverView.setVisibility(0);
        AdStats.sessionStart = -1L;
        MainActivity.skipNextAd = false;
    }

    @Override
    public void onClose() {
        // A null token removes every pending callback and message on delayHandler.
        if (this.activity.delayHandler != null)
            this.activity.delayHandler.removeCallbacksAndMessages(null);
        // Here 0 is View.VISIBLE and 8 is View.GONE.
        if (this.activity.adCoverView != null && this.activity.adCoverView.getVisibility() == 0)
            this.activity.adCoverView.setVisibility(8);
    }
}
