/*
 * Loads one AdMob banner into its AdView and turns the view's load results into the loading and
 * loaded flags that isReady, isLoading and isAvailable read. ensureMainHandler starts a load,
 * BannerListener records the outcome, reports it to BaseAd's counters, the ad listener and the
 * load callback, and retries some failures. The view becomes visible only through isAvailable or
 * showView.
 */
package co.talmevel.lib.ad.admob;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.util.AdLogger;

/**
 * AdMob banner on its own AdView. isReady turns true once the view has loaded an ad.
 */
public class AdmobBannerAd extends BaseAd {
    private static final String LOG_TAG = "ad-admobBanner";

    private final AdView adView;
    private final String adUnitId;
    /**
     * True from the start of a load until BannerListener gets its result, so that overlapping
     * loads are skipped.
     */
    boolean loading;
    boolean loaded;

    public AdmobBannerAd(Context context, AdView adView, String adUnitId) {
        this.context = context;
        this.adView = adView;
        this.adUnitId = adUnitId;
        // The listener is set once here, so every load this object starts reports back through
        // BannerListener.
        adView.setAdListener(new BannerListener());
    }

    /**
     * Destroys the banner view's ad; the view itself stays with its parent.
     */
    public void destroyAd() {
        adView.destroy();
    }

    /**
     * The banner view, to be added to a container.
     */
    public View getAdView() {
        return adView;
    }

    public void onResumeReturn() {
        // INVISIBLE hides the banner but keeps its space in the layout until showView makes it
        // visible again.
        adView.setVisibility(View.INVISIBLE);
    }

    public void showView() {
        adView.setVisibility(View.VISIBLE);
    }

    public void pauseView() {
        adView.pause();
    }

    public void resumeView() {
        adView.resume();
    }

    @Override
    public boolean isReady() {
        // An ad that has loaded but is past BaseAd's cache lifetime counts as not ready, though
        // isAvailable still shows it.
        return loaded && !isCacheExpired();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void ensureMainHandler() {
        super.ensureMainHandler();
        // A call made while a load is running does only the base step above and starts no second
        // request.
        if (loading) return;
        try {
            loading = true;
            // Clearing loaded before the request makes isReady and isAvailable false until the new
            // ad arrives.
            loaded = false;
            AdLogger.warn(LOG_TAG, "load %s ad, id %s, placement %s", getExtraInfo(), getAdId(), getPlacement());
            adView.loadAd(new AdRequest.Builder().build());
            reportLoadStart();
        } catch (Throwable throwable) {
            // If the request throws, loading is reset so that a later call can try again.
            loading = false;
        }
    }

    /**
     * Shows the loaded banner view; false while nothing has loaded.
     */
    @Override
    public boolean isAvailable() {
        if (!loaded) return false;
        showView();
        recordShowSuccess();
        if (adListener != null) {
            adListener.onAdDisplayed();
        }
        return true;
    }

    @Override
    public String getAdId() {
        return adUnitId;
    }

    @Override
    public String getExtraInfo() {
        return "admob_banner";
    }

    private class BannerListener extends com.google.android.gms.ads.AdListener {
        @Override
        public void onAdLoaded() {
            AdLogger.warn(LOG_TAG, "load %s ad success, id %s, placement %s", getExtraInfo(), getAdId(), getPlacement());
            loading = false;
            loaded = true;
            // A success resets the retry count, so the next failing load gets its full number of
            // retries.
            retryCount = 0;
            reportLoadSuccess();
            if (adListener != null) {
                adListener.onLoaded();
            }
            if (loadCallback != null) {
                loadCallback.onAdLoaded(AdmobBannerAd.this);
            }
        }

        @Override
        public void onAdFailedToLoad(int error) {
            AdLogger.warn(LOG_TAG, "load %s ad error %d, id %s, placement %s", getExtraInfo(), error, getAdId(), getPlacement());
            loading = false;
            loaded = false;
            try {
                if (adListener != null) {
                    adListener.onError();
                }
                reportLoadFail();
                // Only network and invalid-request errors retry, each counted, while retryCount is
                // below displayCount. For example, displayCount 2 allows two reloads after the
                // first failure, three tries in all.
                if ((error == AdRequest.ERROR_CODE_NETWORK_ERROR || error == AdRequest.ERROR_CODE_INVALID_REQUEST) && retryCount < displayCount) {
                    retryCount++;
                    ensureMainHandler();
                }
            } catch (OutOfMemoryError ignored) {
                // An OutOfMemoryError while handling the failure clears AdDisplayManager's pending
                // ads instead of retrying.
                AdDisplayManager.clearPendingAds();
            }
        }

        @Override
        public void onAdClicked() {
            recordClick();
            if (adListener != null) {
                adListener.onClick();
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (adListener != null) {
                adListener.onLeftApplication();
            }
        }
    }
}
