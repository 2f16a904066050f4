/*
 * Wraps a Google Mobile Ads InterstitialAd behind the BaseAd contract. initMainHandler builds a
 * fresh SDK object and ensureMainHandler requests a load. The inner listener receives the SDK
 * callbacks, reports stats, forwards them to the inherited adListener and loadCallback, and drives
 * failure retries and the reload after a close. The showing field is set when the ad opens and
 * cleared when it closes; while it is set, isReady returns true and both load methods stop early.
 * isAvailable does more than check conditions: it calls show().
 */
package co.talmevel.lib.ad.interstitial;

import android.annotation.SuppressLint;
import android.content.Context;

import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.AdRegistry;
import co.talmevel.lib.ad.AdStats;
import co.talmevel.lib.ad.base.AdListener;
import co.talmevel.lib.ad.base.AdObserver;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdConfigStore;
import co.talmevel.lib.ad.util.AdLogger;
import co.talmevel.lib.ad.util.MediationAdapters;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Admob全屏广告封装类
 */
public class AdmobInterstitial extends BaseAd {
    private static final String TAG = "ad-admobFull";
    private String adUnitId;
    private InterstitialAd interstitialAd;

    /**
     * Set in onAdOpened and cleared in onAdClosed; while true, ensureMainHandler and
     * initMainHandler return before touching the SDK object.
     */
    private boolean showing = false;

    /**
     * Constructor.
     *
     * @param context    Context.
     * @param adUnitId   AdUnitId.
     */
    public AdmobInterstitial(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        // The SDK object exists from here on, but no request is sent until ensureMainHandler or
        // initMainHandler runs.
        createInterstitial();
    }
    /**
     * Replaces the current SDK object with an unloaded one that carries a new listener; a loadAd
     * call is still needed before it can fill.
     */
    private void createInterstitial() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdmobFullListener());
    }

    /*
     * Whether have fill ad.
     * */
    @Override
    public boolean isReady() {
        //广告展示时
        if (showing) return true;
        // Outside the showing case, the instance must exist, pass isLoaded() and have an unexpired cache.
        if (interstitialAd == null) return false;
        if (!interstitialAd.isLoaded()) return false;
        if (isCacheExpired()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isLoading() {
        return interstitialAd != null && interstitialAd.isLoading();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void ensureMainHandler() {
        super.ensureMainHandler();
        if (showing) return;
        try {
            // An expired cache is reported, the SDK object rebuilt and the load tagged
            // "auto_load_after_expired" before the request below.
            if (isCacheExpired()) {
                reportCacheExpired();
                createInterstitial();
                setPendingTiming("auto_load_after_expired");
            }
            // Clearing adListener here means a listener must be attached after this call to
            // receive the result of this load.
            adListener = null;
            AdLogger.warn(TAG, "load %s ad, id %s, placement %s", getExtraInfo(), getAdId(), getPlacement());
            interstitialAd.loadAd(new AdRequest.Builder().build());
            reportLoadStart();
        } catch (Throwable throwable) {
        }

    }

    @Override
    public void initMainHandler() {
        super.initMainHandler();
        if (showing) return;
        createInterstitial();
        ensureMainHandler();
    }

    @Override
    public boolean isAvailable() {
        boolean status = false;
        if (AdConfigManager.isNewUser(context)) {
            return false;
        }
        if (AdStats.sessionStart != -1 && System.currentTimeMillis() - AdStats.sessionStart > 1500) {
            AdStats.sessionStart = -1;
            return false;
        }
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            try {
                // The registry flag is raised before show() and lowered again by onAdOpened,
                // onAdClicked or onAdClosed.
                onShowReset();
                AdRegistry.getInstance(context).setAdShowing(true);
                interstitialAd.show();
                status = true;
            } catch (Throwable throwable) {
            }
        }
        return status;
    }

    @Override
    public String getExtraInfo() {
        // Checks the response's mediation adapter against each predicate in order and returns the
        // first matching label; no response info, no match or an exception all give
        // "admob_interstitial".
        try {
            if (interstitialAd != null && interstitialAd.getResponseInfo() != null) {
                if (MediationAdapters.isFacebook(interstitialAd.getResponseInfo())) {
                    return "facebook_interstitial";
                } else if (MediationAdapters.isNoAdapter(interstitialAd.getResponseInfo())) {
                    return "applovin_interstitial";
                } else if (MediationAdapters.isAdColony(interstitialAd.getResponseInfo())) {
                    return "adcolony_interstitial";
                } else if (MediationAdapters.isUnity(interstitialAd.getResponseInfo())) {
                    return "unity_interstitial";
                } else if (MediationAdapters.isVungle(interstitialAd.getResponseInfo())) {
                    return "vungle_interstitial";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "admob_interstitial";
    }

    @Override
    public String getAdId() {
        return adUnitId;
    }

    @Override
    public boolean supportsReload() {
        return false;
    }

    /**
     * Receives SDK callbacks for one InterstitialAd; createInterstitial attaches a new instance
     * each time, and every instance writes into the enclosing ad's fields.
     */
    private class AdmobFullListener extends com.google.android.gms.ads.AdListener {
        @Override
        public void onAdClosed() {
            AdLogger.warn(TAG, "close %s ad, id %s, placement %s", getExtraInfo(), getAdId(), getPlacement());
            // Both showing flags are cleared first so that the ensureMainHandler call below is not
            // stopped by the showing check.
            AdRegistry.getInstance(context).setAdShowing(false);
            showing = false;
            AdListener adListener = AdmobInterstitial.this.adListener;
            if (adListener != null) {
                adListener.onClose();
            }
            //广告展示后会在 onClose自动刷新广告
            if (visible) {
                // The listener is read again before ensureMainHandler, because that call sets
                // adListener to null.
                AdListener reloadListener = AdmobInterstitial.this.adListener;
                if (reloadListener != null) {
                    reloadListener.onAutoReload(AdmobInterstitial.this);
                }
                setPendingTiming("auto_load_after_show");
                ensureMainHandler();
            }
            // Runs after every close, with or without a reload, so each show needs its listener
            // attached again.
            AdmobInterstitial.this.adListener = null;
        }

        @Override
        public void onAdFailedToLoad(int error) {
            AdLogger.warn(TAG, "load %s ad error %d, id %s, placement %s", getExtraInfo(), error, getAdId(), getPlacement());
            try {
                AdListener adListener = AdmobInterstitial.this.adListener;
                if (adListener != null) {
                    adListener.onError();
                }
                reportLoadFail();

                // 错误码为 1 或 2 时重试加载，其余错误记录失败时间
                if (error == AdRequest.ERROR_CODE_NETWORK_ERROR
                        || error == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                    // retryCount is bounded by displayCount and reset to 0 in onAdLoaded. Example
                    // with displayCount 2 and retryCount 0: the first two network or
                    // invalid-request failures each retry, and the third stops because 2 < 2 is
                    // false.
                    if (retryCount < displayCount) {
                        retryCount++;
                        ensureMainHandler();
                    }
                } else {
                    // Other codes store the current time in AdConfigStore under "<ad unit
                    // ID>/<error code>", for example "unitA/3", and do not retry.
                    AdConfigStore.putLong(context, getAdId() + "/" + error, System.currentTimeMillis());
                }
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError in this handler clears pending ads through AdDisplayManager
                // instead of propagating.
                AdDisplayManager.clearPendingAds();
            }
        }

        @Override
        public void onAdClicked() {
            AdLogger.warn(TAG, "click %s ad, id %s, placement %s", getExtraInfo(), getAdId(), getPlacement());
            // Only the registry flag is lowered here; the local showing field stays true until
            // onAdClosed.
            AdRegistry.getInstance(context).setAdShowing(false);
            recordClick();
            AdListener adListener = AdmobInterstitial.this.adListener;
            if (adListener != null) {
                adListener.onClick();
            }
        }

        @Override
        public void onAdLoaded() {
            AdLogger.warn(TAG, "load %s ad success, id %s, placement %s", getExtraInfo(), getAdId(), getPlacement());
            reportLoadSuccess();
            // Resetting retryCount gives the next run of failures its full retry budget.
            retryCount = 0;
            //加载广告成功
            AdListener adListener = AdmobInterstitial.this.adListener;
            if (adListener != null) {
                adListener.onLoaded();
            }
            AdObserver observer = AdmobInterstitial.this.loadCallback;
            if (observer != null) {
                observer.onAdLoaded(AdmobInterstitial.this);
            }
        }

        @Override
        public void onAdOpened() {
            AdLogger.warn(TAG, "display %s ad, id %s, placement %s", getExtraInfo(), getAdId(), getPlacement());
            // The ad is now open, so the registry flag raised in isAvailable is lowered while the
            // local showing field turns true.
            AdRegistry.getInstance(context).setAdShowing(false);
            recordShowSuccess();
            showing = true;
            AdListener adListener = AdmobInterstitial.this.adListener;
            if (adListener != null) {
                adListener.onAdDisplayed();
            }
            AdObserver observer = AdmobInterstitial.this.loadCallback;
            if (observer != null) {
                observer.onAdShown(AdmobInterstitial.this);
            }
        }
    }
}
