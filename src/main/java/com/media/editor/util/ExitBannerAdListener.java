/*
 * Listener that renderNativeAd attaches to native ads; its click and left-application callbacks
 * only defer to AdListenerAdapter.
 */
package com.media.editor.util;

import co.talmevel.lib.ad.base.AdListenerAdapter;

class ExitBannerAdListener extends AdListenerAdapter {
    final ExitAppDialog dialog;

    ExitBannerAdListener(ExitAppDialog exitAppDialog) {
        dialog = exitAppDialog;
    }

    @Override
    public void onClick() {
        super.onClick();
    }

    @Override
    public void onLeftApplication() {
        super.onLeftApplication();
    }
}
