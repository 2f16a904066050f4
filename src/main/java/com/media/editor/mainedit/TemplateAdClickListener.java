/*
 * Ad listener that acts only on clicks, handing the TemplateAdData captured at construction to the
 * callback's onAdLeft; the loaded, close, error, displayed, left-application and auto-reload
 * events do nothing.
 */
package com.media.editor.mainedit;

import co.talmevel.lib.ad.base.AdListener;
import co.talmevel.lib.ad.base.BaseAd;

import com.media.editor.video.template.TemplateAdData;

class TemplateAdClickListener implements AdListener {
    final TemplateAdHolders.TemplateAdViewHolder listener;
    final TemplateAdHolders.TemplateAdCallback clickCallback;
    final TemplateAdData adData;
    TemplateAdClickListener(TemplateAdHolders.TemplateAdViewHolder listener,
                            TemplateAdHolders.TemplateAdCallback clickCallback,
                            TemplateAdData data) {
        this.listener = listener;
        this.clickCallback = clickCallback;
        this.adData = data;
    }
    @Override
    public void onLoaded() {

    }

    /**
     * The callback may be null, in which case the click is dropped; the same adData object is
     * passed on every click.
     */
    @Override
    public void onClick() {
        if (null != clickCallback) {
            clickCallback.onAdLeft(adData);
        }
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onAdDisplayed() {

    }

    @Override
    public void onLeftApplication() {

    }

    @Override
    public void onAutoReload(BaseAd ad) {

    }
}
