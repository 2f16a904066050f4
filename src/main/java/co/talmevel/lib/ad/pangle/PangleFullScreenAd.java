/*
 * Loads and shows one Pangle full-screen video ad. ensureMainHandler calls loadAd, which requests
 * the ad directly when the SDK is initialised or initialises it and lets FullScreenInitCallback
 * send the request; FullScreenLoadListener stores the result in fullScreenAd. setActivity must run
 * before isAvailable, which attaches FullScreenInteractionListener and shows the ad. That listener
 * sets shown on display and clears fullScreenAd and shown on close, and the helper classes write
 * the package-private fields directly.
 */
package co.talmevel.lib.ad.pangle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import co.talmevel.lib.ad.R;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.util.AdExceptionLogger;
import co.talmevel.lib.ad.util.AdLogger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.lang.ref.WeakReference;

public class PangleFullScreenAd extends BaseAd {
    private static final String LOG_TAG = "ad-" + "PangleFull";

    private WeakReference<Activity> activityRef;
    String codeId;
    TTFullScreenVideoAd fullScreenAd;

    TTAdNative.FullScreenVideoAdListener loadListener = new FullScreenLoadListener(this);
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new FullScreenInteractionListener(this);

    private TTAdSdk.InitCallback initCallback = new FullScreenInitCallback(this);

    AdSlot adSlot;
    TTAdNative adNative;
    boolean loading;
    boolean shown = false;

    /**
     * True when no activity was set or the weakly held activity has been collected.
     */
    private boolean isActivityGone() {
        return activityRef == null || activityRef.get() == null;
    }

    private void loadAd() {
        // Only loading is set; an earlier fullScreenAd stays until a close clears it or a new load
        // replaces it.
        loading = true;

        if(TTAdSdk.isInitSuccess()){
            AdLogger.debug(LOG_TAG, "load", new Object[0]);
            reportLoadStart();
            //step2:创建TTAdNative对象
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();

            adNative = TTAdSdk.getAdManager().createAdNative(context);

            //step4:请求广告
            adNative.loadFullScreenVideoAd(adSlot, loadListener);
        }else{
            //SDK 未初始化时先初始化，初始化成功后在回调中请求广告
            AdLogger.debug(LOG_TAG, "init start", new Object[0]);
            // On this path the request is left to FullScreenInitCallback.success, which builds the
            // slot and native object itself.
            TTAdConfig config = new TTAdConfig.Builder()
                    .appId(context.getString(R.string.pangle_app_id))
                    .setGDPR(0)
                    .setCCPA(0)
                    .debug(AdLogger.isLoggable(Log.DEBUG))
                    .build();
            TTAdSdk.init(context, config, initCallback);

        }
    }

    /**
     * The context is stored as given, not reduced to the application context.
     */
    public PangleFullScreenAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }


    @Override
    public boolean isReady() {
        // A shown ad keeps this true; otherwise it needs a stored ad while isCacheExpired reports
        // false.
        return shown || (!isCacheExpired() && fullScreenAd != null);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void ensureMainHandler() {
        super.ensureMainHandler();
        // While a video is on screen no reload starts; the close callback reloads instead when
        // visible is set.
        if (shown) return;
        try {
            // An expired cache is reported and the coming load is tagged auto_load_after_expired.
            if (isCacheExpired()) {
                reportCacheExpired();
                setPendingTiming("auto_load_after_expired");
            }
            // Drops any earlier listener, so load results reach only a listener set after this
            // call.
            this.adListener = null;
            loadAd();
        } catch (Throwable e) {
            // A Throwable from loadAd only resets loading and is logged; no listener callback
            // follows.
            loading = false;
            AdLogger.error(LOG_TAG, "load exception: " + e.getMessage());
        }

    }


    @Override
    public void initMainHandler() {
        super.initMainHandler();
        ensureMainHandler();
    }

    @Override
    public boolean isAvailable() {

        // Only the activity and the ad are checked here; cache expiry is left to isReady.
        if (isActivityGone() || fullScreenAd == null) {
            AdLogger.error(LOG_TAG, "activity or fullScreenVideoAd is null");
            return false;
        }

        try {
            onShowReset();
            // The interaction listener is attached at show time, so close and click events reach
            // this object only for ads shown through this method.
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(activityRef.get());
            AdLogger.debug(LOG_TAG, "invoke show", new Object[0]);
            return true;
        } catch (Exception e) {
            // Any exception during show is logged and reported as not shown; onShowReset has
            // already run by then.
            AdExceptionLogger.logException(e);
            return false;
        }

    }


    public void setActivity(Activity foregroundActivity) {
        // Held weakly so this object does not keep the activity alive; isAvailable fails once it
        // is collected.
        this.activityRef = new WeakReference<>(foregroundActivity);
    }

    @Override
    public String getAdId() {
        return codeId;
    }

    @Override
    public String getExtraInfo() {
        return "pangle_interstitial";
    }
}
