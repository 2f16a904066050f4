/*
 * Handles banner load results: an error is only logged with the ad id, while a load shows the
 * wrapper.
 */
package co.talmevel.lib.ad;

import co.talmevel.lib.ad.base.AdListenerAdapter;
import co.talmevel.lib.ad.util.AdLogger;

class BannerLoadListener extends AdListenerAdapter {
    final BannerAdAgent.BannerAdWrapper wrapper;

    BannerLoadListener(BannerAdAgent.BannerAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onError() {
        super.onError();
        AdLogger.debug("ad-admobBanner", "onError : " + wrapper.ad.getAdId());
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        // With delayMillis zero or negative the wrapper shows at once; otherwise loadRunnable runs
        // later on the agent's handler.
        if (wrapper.delayMillis > 0) {
            wrapper.agent.handler.postDelayed(wrapper.loadRunnable, wrapper.delayMillis);
        } else {
            wrapper.show();
        }
    }
}
