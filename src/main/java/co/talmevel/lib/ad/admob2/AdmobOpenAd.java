/*
 * Wraps one AdMob app-open ad as a SplashAd. ensureMainHandler requests an ad, LoadCallback stores
 * the result in loadedAd, and showFromActivity records the activity and calls isAvailable, which
 * shows the stored ad. ShowCallback then follows the full-screen lifecycle, clearing the
 * AdRegistry show-pending flag in each outcome and reloading after dismissal when visible is set.
 * The loading and showing flags, loadedAd and adListener are shared by the outer class and both
 * callbacks. Both ensureMainHandler and the dismiss handler set adListener to null, so a listener
 * must be attached after a load starts.
 */
package co.talmevel.lib.ad.admob2;

import android.app.Activity;
import android.content.Context;

import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.AdRegistry;
import co.talmevel.lib.ad.splash.SplashAd;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdLogger;
import co.talmevel.lib.ad.util.MediationAdapters;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.lang.ref.WeakReference;

public class AdmobOpenAd extends SplashAd {
    private static final String LOG_TAG = "ad-" + "admobOpen";

    private String adUnitId;
    private FullScreenContentCallback showCallback;
    private AppOpenAd loadedAd;
    private boolean loading = false;
    private AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback;
    private boolean showing;
    private WeakReference<Activity> activityRef;
    private long requestStartTime = 0;
    private long loadEndTime = 0;

    /**
     * The context is reduced to the application context, so this object never holds an activity
     * through it; the activity used for showing arrives separately through showFromActivity.
     */
    public AdmobOpenAd(Context context, String adUnitId) {
        this.appOpenLoadCallback = new LoadCallback();
        this.showCallback = new ShowCallback();
        this.showing = false;
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
    }

    /**
     * Drops the stored ad and the listener and clears showing, so isReady stays false until a new
     * load completes.
     */
    public void clearLoadedAd() {
        loadedAd = null;
        showing = false;
        this.adListener = null;
    }

    /**
     * Milliseconds from the last request start to the last successful load: a request at 1000 and
     * a load at 1800 give 800. Before any request it is 0, and while a newer request is in flight
     * the older end time makes it negative.
     */
    public long getLoadDuration() {
        return loadEndTime - requestStartTime;
    }

    @Override
    public boolean isReady() {
        // A displayed ad counts as ready through showing; otherwise a stored ad counts only until
        // isCacheExpired reports true.
        return showing || (loadedAd != null && !isCacheExpired());
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void ensureMainHandler() {
        super.ensureMainHandler();
        // No request while an ad is on screen; loadedAd still refers to that ad until it is
        // dismissed.
        if (showing) return;

        try {
            // Drops any earlier listener, so load results reach only a listener set after this
            // call.
            this.adListener = null;
            // Request an ad.
            AdRequest request = new AdRequest.Builder().build();

            requestStartTime = System.currentTimeMillis();
            AdLogger.warn(LOG_TAG, "load %s ad, id %s, placement %s,time %s", getExtraInfo(), getAdId(), getPlacement(), requestStartTime);


            AppOpenAd.load(context,
                    adUnitId,
                    request,
                    1,
                    appOpenLoadCallback);
            // Set only after AppOpenAd.load returns; if building or sending the request throws,
            // the Throwable is swallowed and loading keeps its previous value.
            loading = true;
            reportLoadStart();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void initMainHandler() {
        super.initMainHandler();
        // Initialisation also starts the first load.
        ensureMainHandler();
    }

    @Override
    public boolean isAvailable() {
        // New users never get an app-open ad, and this check runs before the activity check, so
        // for them the exception below is never thrown.
        if (AdConfigManager.isNewUser(context)) {
            return false;
        }
        if (activityRef == null || activityRef.get() == null) {
            throw new IllegalStateException("AdMob Open Ads can't invoke 'show()' method, need to invoke 'show(Activity)'");
        }

        // isReady can be true from showing alone; requiring loadedAd as well keeps show() from
        // being called on null.
        if (loadedAd == null || !isReady()) {
            return false;
        }

        // Marked pending before show; each ShowCallback outcome clears it again.
        AdRegistry.getInstance(context).setShowPending(true);
        loadedAd.show(activityRef.get(), showCallback);
        onShowReset();
        return true;
    }

    @Override
    public String getExtraInfo() {
        // Labels the source by the mediation adapter in the response info; with no ad, no response
        // info or no matching adapter it falls back to open_admob.
        if (loadedAd != null && loadedAd.getResponseInfo() != null) {
            if (MediationAdapters.isFacebook(loadedAd.getResponseInfo())) {
                return "open_facebook";
            } else if(MediationAdapters.isNoAdapter(loadedAd.getResponseInfo())){
                return "open_applovin";
            }else if(MediationAdapters.isAdColony(loadedAd.getResponseInfo())){
                return "open_adcolony";
            }else if(MediationAdapters.isUnity(loadedAd.getResponseInfo())){
                return "open_unity";
            }else if(MediationAdapters.isVungle(loadedAd.getResponseInfo())){
                return "open_vungle";
            }
        }
        return "open_admob";
    }

    @Override
    public boolean showFromActivity(Activity foregroundActivity) {
        activityRef = new WeakReference<>(foregroundActivity);
        return isAvailable();
    }

    /**
     * Receives the full-screen events for the ad passed to show() and updates the shared flags and
     * listeners.
     */
    private class ShowCallback extends FullScreenContentCallback {
        @Override
        public void onAdDismissedFullScreenContent() {
            /**
             * 半屏或全屏广告关闭时调用。
             */
            AdLogger.warn(LOG_TAG, "close %s ad, id %s, placement %s", getExtraInfo(), getAdId(), getPlacement());
            AdRegistry.getInstance(context).setShowPending(false);
            showing = false;

            // The shown ad is dropped; a new one only comes from a reload.
            loadedAd = null;

            if (AdmobOpenAd.this.adListener != null) {
                AdmobOpenAd.this.adListener.onClose();
            }
            if (visible) {
                // onAutoReload is sent before ensureMainHandler, because that call sets adListener
                // to null.
                if (adListener != null) {
                    adListener.onAutoReload(AdmobOpenAd.this);
                }
                setPendingTiming("auto_load_after_show");
                ensureMainHandler();
            }
            // Cleared whether or not a reload started, so the next show needs a fresh listener.
            AdmobOpenAd.this.adListener = null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            /**
             * 半屏或全屏广告完成展示时调用。
             */
            AdLogger.warn(LOG_TAG, "display %s ad, id %s, placement %s", getExtraInfo(), getAdId(), getPlacement());
            AdRegistry.getInstance(context).setShowPending(false);
            recordShowSuccess();
            // From here ensureMainHandler skips loading and isReady reports true until dismissal
            // or a show failure.
            showing = true;

            if (AdmobOpenAd.this.adListener != null) {
                AdmobOpenAd.this.adListener.onAdDisplayed();
            }
            if (AdmobOpenAd.this.loadCallback != null) {
                AdmobOpenAd.this.loadCallback.onAdShown(AdmobOpenAd.this);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            /**
             * 显示全屏或半屏广告时出错。
             */

            AdLogger.warn(LOG_TAG, "Error display %s ad, id %s, placement %s", getExtraInfo(), getAdId(), getPlacement());
            AdRegistry.getInstance(context).setShowPending(false);

            // loadedAd is kept, so isReady can still report true and a later show may try the same
            // ad.
            showing = false;

            if (AdmobOpenAd.this.adListener != null) {
                AdmobOpenAd.this.adListener.onError();
            }
        }
    }

    private class LoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            loadEndTime = System.currentTimeMillis();
            AdLogger.warn(LOG_TAG, "load %s ad success, id %s, placement %s,time %s,use time %s", getExtraInfo(), getAdId(), getPlacement(), loadEndTime, loadEndTime - requestStartTime);
            loading = false;
            reportLoadSuccess();
            loadedAd = ad;
            if (AdmobOpenAd.this.adListener != null) {
                AdmobOpenAd.this.adListener.onLoaded();
            }
            if (AdmobOpenAd.this.loadCallback != null) {
                AdmobOpenAd.this.loadCallback.onAdLoaded(AdmobOpenAd.this);
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            int error = adError.getCode();
            AdLogger.warn(LOG_TAG, "load %s ad error %d, id %s, placement %s", getExtraInfo(), error, getAdId(), getPlacement());
            loading = false;
            loadedAd = null;
            try {
                if (AdmobOpenAd.this.adListener != null) {
                    AdmobOpenAd.this.adListener.onError();
                }
                reportLoadFail();
                // Only network and invalid-request errors retry, and only while retryCount is
                // below displayCount: with displayCount 2 and retryCount 0, two failures in a row
                // start two retries and the third failure stops.
                if ((error == AdRequest.ERROR_CODE_NETWORK_ERROR || error == AdRequest.ERROR_CODE_INVALID_REQUEST) && retryCount < displayCount) {
                    retryCount++;
                    ensureMainHandler();
                }
            } catch (OutOfMemoryError ignored) {
                // An OutOfMemoryError thrown by the listener or the retry is swallowed and
                // AdDisplayManager.forceShow() is called instead.
                AdDisplayManager.forceShow();
            }
        }
    }

    @Override
    public String getAdId() {
        return adUnitId;
    }
}
