/*
 * Runnable that, for one slot and index, asks the callback whether the slot's ad may be shown and,
 * if so, has the agent replace the ad in that slot, passing on the tag and callback.
 */
package co.talmevel.lib.ad;

import co.talmevel.lib.ad.config.AdSetting;

class BannerLoadTask implements Runnable {
    final BannerAdAgent agent;
    final AdAgentCallback listener;
    final AdSetting slot;
    final int index;
    final String tag;

    BannerLoadTask(BannerAdAgent agent, AdAgentCallback listener, AdSetting slot, int index, String tag) {
        this.agent = agent;
        this.listener = listener;
        this.slot = slot;
        this.index = index;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (listener.canShowAd(slot.ad, index)) {
            slot.ad.isAvailable();
            agent.replaceAd(slot, index, tag, listener);
        }
    }
}
