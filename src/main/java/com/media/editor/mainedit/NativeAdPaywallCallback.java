package com.media.editor.mainedit;

import co.talmevel.lib.ad.pangle.PangleNativeAd;

/**
 * Pangle click handler that opens the holder's paywall with the fixed tag "TemplateNativeAd". The
 * holder must be non-null.
 */
class NativeAdListener2 implements PangleNativeAd.ClickCallback {
    final TemplateAdHolders.TemplateAdViewHolder listener;
    NativeAdListener2(TemplateAdHolders.TemplateAdViewHolder listener) {
        this.listener = listener;
    }
    @Override
    public void onClick() {
        listener.showPaywall("TemplateNativeAd");
    }
}
