package co.talmevel.lib.ad.base;

/**
 * A load posted by BaseAd.scheduleDisplay: a forced load rebuilds the ad first, any other load
 * starts only while the ad is still neither ready nor loading.
 */
class AdLoadRunnable implements Runnable {
    final BaseAd ad;
    final boolean forceReload;

    AdLoadRunnable(BaseAd ad, boolean checkDuplicate, boolean forceReload) {
        this.ad = ad;
        this.forceReload = forceReload;
    }

    @Override
    public void run() {
        if (forceReload) {
            ad.initMainHandler();
        } else if (!ad.isReady() && !ad.isLoading()) {
            ad.ensureMainHandler();
        }
    }
}
