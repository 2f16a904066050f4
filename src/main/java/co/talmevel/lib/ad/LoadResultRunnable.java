package co.talmevel.lib.ad;

import android.content.Context;

import co.talmevel.lib.ad.base.AdEvents;

/**
 * Reports the outcome of a registry load on the main thread: an empty registry means the ad
 * config was missing or named no ads; the load that first filled the registry reports all ads
 * loaded.
 */
class LoadResultRunnable implements Runnable {
    final boolean isFirst;
    final Context context;

    LoadResultRunnable(boolean isFirst, Context context) {
        this.isFirst = isFirst;
        this.context = context;
    }

    @Override
    public void run() {
        if (AdRegistry.adMap.isEmpty()) {
            AdStats.trackEvent(context, AdEvents.AD_CONFIG_EMPTY, null);
        } else if (isFirst) {
            AdStats.trackEvent(context, AdEvents.AD_LOAD_ALL, null);
        }
    }
}
