/*
 * Loads and holds one Pangle express banner. ensureMainHandler calls loadBanner, which requests
 * the banner directly or first initialises the SDK and lets BannerInitCallback request it.
 * BannerLoadListener renders the first returned ad, and BannerInteractionListener stores the
 * rendered view and sets loaded. The package-private fields are shared with those three helper
 * classes, which write loading, loaded, bannerView, expressAd and retryCount directly.
 * onLoadFailed is the failure path for both load and render errors and decides on retries.
 */
package co.talmevel.lib.ad.pangle;

import android.content.Context;
import android.util.Log;
import android.view.View;

import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.R;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.util.AdLogger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class PangleBannerAd extends BaseAd {

    private static final String LOG_TAG = "ad-pangleBanner";

    String codeId; // 广告位id
    AdSlot adSlot;
    TTAdNative adNative;


    View bannerView; //view广告数据
    TTNativeExpressAd expressAd; //模板广告数据
    /**
     * loading covers the init and request phases; loaded turns true only after a successful
     * render.
     */
    boolean loading;
    boolean loaded;
    private boolean hidden;

    /**
     * Accepted express view size passed to the ad slot on both load paths.
     */
    float width, height;

    TTAdNative.NativeExpressAdListener loadListener = new BannerLoadListener(this) ;
    TTNativeExpressAd.ExpressAdInteractionListener interactionListener = new BannerInteractionListener(this) ;
    private TTAdSdk.InitCallback initCallback = new BannerInitCallback(this) ;

    private void loadBanner() {
        // Both flags are set before either branch, so a banner from an earlier load counts as not
        // ready until the new one renders.
        loading = true;
        loaded = false;
        if (TTAdSdk.isInitSuccess()) {
            AdLogger.debug(LOG_TAG, "load", new Object[0]);
            reportLoadStart();
            //step2:创建TTAdNative对象
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(width, height)
                    .build();

            adNative = TTAdSdk.getAdManager().createAdNative(context);

            //step4:请求广告
            adNative.loadBannerExpressAd(adSlot, loadListener);
        } else {
            //SDK 未初始化时先初始化，初始化成功后在回调中请求广告
            AdLogger.debug(LOG_TAG, "init start", new Object[0]);
            // On this path the request is left to BannerInitCallback.success, which builds the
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


    public void destroyAd() {
        // Only the express ad is released; bannerView and loaded keep their values.
        if(expressAd!=null)expressAd.destroy();
    }

    public View getAdView() {
        return bannerView;
    }

    public void onResumeReturn() {
        // INVISIBLE hides the view but keeps its layout space.
        if (bannerView != null) {
            bannerView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * The context is stored as given, not reduced to the application context.
     */
    public PangleBannerAd(Context context, String codeId, float width, float height) {
        this.context = context;
        this.codeId = codeId;
        this.width = width;
        this.height = height;
    }

    @Override
    public void ensureMainHandler() {
        super.ensureMainHandler();

        try {
            // No guard against a load already in flight; each call starts a fresh loadBanner.
            loadBanner();
        } catch (Exception e) {
            // A thrown exception is not passed to onLoadFailed, so no listener callback and no
            // retry follow.
            loading = false;
            AdLogger.error(LOG_TAG, "load exception: " + e.getMessage());
        }
    }

    @Override
    public boolean isAvailable() {
        if (!loaded) {
            return false;
        }
        // Each true result counts a show, so calling this twice for one banner records two.
        recordShowSuccess();
        return true;
    }

    void onLoadFailed(int error) {
        AdLogger.warn(LOG_TAG, "load %s ad error %d, id %s, placement %s, bigType %b", getExtraInfo(), error, getAdId(), getPlacement(), "");
        loaded = false;
        try {
            if (adListener != null) {
                adListener.onError();
            }
            reportLoadFail();
            // Retries only for codes 2 and 1 while retryCount is below displayCount; a successful
            // render resets retryCount to 0.
            if ((error == 2 || error == 1) && retryCount < displayCount) {
                retryCount++;
                ensureMainHandler();
            }
        } catch (OutOfMemoryError ignored) {
            // An OutOfMemoryError thrown by the listener or the retry is swallowed and
            // AdDisplayManager.forceShow() is called instead.
            AdDisplayManager.forceShow();
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public String getAdId() {
        return codeId;
    }

    @Override
    public String getExtraInfo() {
        return "pangle_banner";
    }
}
