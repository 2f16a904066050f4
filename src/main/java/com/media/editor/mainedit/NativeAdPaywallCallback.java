/*
 * Click callback for a Pangle native ad that calls the given holder's showPaywall with the source
 * tag "TemplateNativeAd".
 */
package com.media.editor.mainedit;

import co.talmevel.lib.ad.pangle.PangleNativeAd;

class NativeAdPaywallCallback implements PangleNativeAd.ClickCallback {
    final TemplateAdHolders.TemplateAdViewHolder holder;
    NativeAdPaywallCallback(TemplateAdHolders.TemplateAdViewHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick() {
        holder.showPaywall("TemplateNativeAd");
    }
}
