/*
 * Reports banner clicks and leaving-application events to the wrapper's request as onAdClicked
 * with the wrapper's ad, doing nothing when the wrapper has no request.
 */
package co.talmevel.lib.ad;

import co.talmevel.lib.ad.base.AdListenerAdapter;

class BannerClickListener extends AdListenerAdapter {

    final BannerAdAgent.BannerAdWrapper wrapper;

    BannerClickListener(BannerAdAgent.BannerAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick() {
        super.onClick();
        if (wrapper.request != null) {
            wrapper.request.onAdClicked(wrapper.ad);
        }
    }

    @Override
    public void onLeftApplication() {
        super.onLeftApplication();
        if (wrapper.request != null) {
            wrapper.request.onAdClicked(wrapper.ad);
        }
    }

}
