/*
 * Adapts the ad library's listener for the template ad list. Of all the ad events it receives,
 * only leaving the application is acted on: it is passed to the template ad callback together with
 * the ad data captured at construction. Every other event is ignored.
 */
package com.media.editor.mainedit;

import com.media.editor.video.template.TemplateAdData;

class NativeAdListener implements co.talmevel.lib.ad.base.AdListener {
    final TemplateAdHolders.TemplateAdViewHolder holder;
    final TemplateAdHolders.TemplateAdCallback callback;
    final TemplateAdData adData;
    NativeAdListener(TemplateAdHolders.TemplateAdViewHolder templateAdViewHolder, TemplateAdHolders.TemplateAdCallback templateAdCallback, TemplateAdData templateAdData) {
        holder = templateAdViewHolder;
        callback = templateAdCallback;
        adData = templateAdData;
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onAdDisplayed() {
    }

    @Override
    public void onLeftApplication() {
        // The callback may be null, in which case the leave event is dropped.
        if(callback != null){
            callback.onAdLeft(adData);
        }
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onAutoReload(co.talmevel.lib.ad.base.BaseAd ad) {
    }

    @Override
    public void onClick() {
    }
}
