/*
 * Runnable that ExitAppDialog.showBannerAd gives to the banner helper; running it marks the
 * dialog's banner load as failed.
 */
package com.media.editor.util;

class AdFailedRunnable implements Runnable {
    final ExitAppDialog dialog;

    AdFailedRunnable(ExitAppDialog exitAppDialog) {
        dialog = exitAppDialog;
    }

    @Override
    public void run() {
        dialog.adFailed = true;
    }
}
