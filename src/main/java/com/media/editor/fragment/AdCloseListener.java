package com.media.editor.fragment;

import co.talmevel.lib.ad.base.AdListenerAdapter;

/**
 * Export starts only when the ad closes. Once the ad is on screen the reward dialog under it is
 * closed, as showAdOrExport does when no ad shows.
 */
class AdCloseListener extends AdListenerAdapter {
    final AudioExtractPreviewFragment host;

    AdCloseListener(AudioExtractPreviewFragment host) {
        this.host = host;
    }

    @Override
    public void onAdDisplayed() {
        super.onAdDisplayed();
        if (host.rewardDialog != null) {
            host.rewardDialog.dismissDialog();
        }
    }

    @Override
    public void onClose() {
        super.onClose();
        host.startExport();
    }
}
