package co.talmevel.lib.ad.base;

/**
 * Told when an ad of a group loads, fails or is shown (set on an ad through setLoadCallback).
 */
public interface AdObserver {
    void onAdLoaded(BaseAd ad);

    void onAdFailed(BaseAd ad);

    void onAdShown(BaseAd ad);
}
