/*
 * Ad listener for the watermark view: marks its dialog's reward as shown when the ad appears and
 * dismisses the watermark when the ad closes.
 */
package com.media.editor.view;

import co.talmevel.lib.ad.base.AdListenerAdapter;

class WaterMarkAdListener extends AdListenerAdapter {
    final WaterMarkShowFLaout watermark;

    WaterMarkAdListener(WaterMarkShowFLaout watermark) {
        this.watermark = watermark;
    }

    @Override
    public void onAdDisplayed() {
        super.onAdDisplayed();
        // A missing dialog is skipped, so no reward flag is set.
        if (watermark.dialog != null) {
            watermark.dialog.setRewardShown(true);
        }
    }

    @Override
    public void onClose() {
        super.onClose();
        watermark.dismiss();
    }
}
