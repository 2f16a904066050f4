/*
 * Callbacks an ad agent queries for slot count, per-index show checks, retry delays, placements
 * and clicks.
 */
package co.talmevel.lib.ad;

import co.talmevel.lib.ad.base.BaseAd;

public interface AdAgentCallback {
    int getMaxSlots();

    boolean canShowAd(BaseAd ad, int currentIndex);

    void onAdClicked(BaseAd ad);

    String getPlacementName();

    boolean hasPlacement(String placement);

    int getRetryDelay(int currentIndex);
}
