/*
 * Reacts to an ad's display and close events on MainActivity's behalf, reaching into the
 * activity's cover view and delay handler. When the ad shows, the registry's loading flag is
 * cleared, the cover is shown, and the session start and skip flag are reset. When it closes,
 * pending delayed work is cancelled and a visible cover is hidden.
 */
package com.media.editor;

import android.view.View;

import co.talmevel.lib.ad.AdRegistry;
import co.talmevel.lib.ad.AdStats;
import co.talmevel.lib.ad.base.AdListenerAdapter;

class AdCloseListener extends AdListenerAdapter {
    final MainActivity activity;

    AdCloseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdDisplayed() {
        AdRegistry.get(this.activity).setLoading(false);
        if (this.activity.adCoverView != null)
            this.activity.adCoverView.setVisibility(View.VISIBLE);
        AdStats.sessionStart = -1L;
        MainActivity.skipNextAd = false;
    }

    @Override
    public void onClose() {
        // Passing null removes every pending callback and message on the handler, not only those
        // posted by this listener.
        if (this.activity.delayHandler != null)
            this.activity.delayHandler.removeCallbacksAndMessages(null);
        if (this.activity.adCoverView != null && this.activity.adCoverView.getVisibility() == View.VISIBLE)
            this.activity.adCoverView.setVisibility(View.GONE);
    }
}
