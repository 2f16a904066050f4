package com.media.editor.fragment;

import co.talmevel.lib.ad.base.AdListenerAdapter;

/**
 * Export starts only when the ad closes. displayCallback is optional and skipped when null.
 */
class AdCloseListener extends AdListenerAdapter {
    final AudioExtractPreviewFragment host;

    AdCloseListener(AudioExtractPreviewFragment host) {
        this.host = host;
    }

    @Override
    public void onAdDisplayed() {
        super.onAdDisplayed();
        if (host.displayCallback != null) {
            host.displayCallback.onDisplayed();
        }
    }

    @Override
    public void onClose() {
        super.onClose();
        host.startExport();
    }
}
