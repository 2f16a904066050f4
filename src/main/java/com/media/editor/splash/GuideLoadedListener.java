/*
 * Splash ad callback that, once the ad loads, cancels the pending timeout message and opens the
 * main screen immediately.
 */
package com.media.editor.splash;

import co.talmevel.lib.ad.base.AdListenerAdapter;

class GuideLoadedListener extends AdListenerAdapter {
    final GuideActivity guideActivity;

    GuideLoadedListener(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        // Skips when the timeout already launched or the activity was destroyed.
        if (guideActivity.handler == null || guideActivity.isFinishing()) {
            return;
        }
        guideActivity.handler.removeCallbacksAndMessages(null);
        guideActivity.launchMain(guideActivity.pushType, guideActivity.pushValue);
    }
}
