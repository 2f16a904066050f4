/*
 * Wraps a Google Mobile Ads unified native ad behind the BaseNativeAd contract. loadAd builds an
 * AdLoader with two listeners: NativeAdLoadListener handles success, and AdmobNativeErrorListener
 * handles failures and clicks. Both write back into the package-visible nativeAd, loading and
 * nativeAdView fields. render inflates a layout into a UnifiedNativeAdView and binds the assets,
 * while renderTemplate hands the ad to a TemplateView; each such call records a show and notifies
 * listeners. initMainHandler drops the current ad and starts a fresh load.
 */
package co.talmevel.lib.ad.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import co.talmevel.lib.ad.R;
import co.talmevel.lib.ad.util.AdLogger;
import co.talmevel.lib.ad.util.MediationAdapters;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

/**
 * Admob广告封装类
 */
public class AdmobNativeAd extends BaseNativeAd {
    private static final String TAG = "ad-admobNative";
    private String adUnitId;
    /**
     * Set by NativeAdLoadListener and cleared only by destroy; isReady and both render paths do
     * nothing while it is null.
     */
    UnifiedNativeAd nativeAd;
    /**
     * The view built by the last render; the error listener reads it on click, and render reuses
     * it while it is still a child of the parent.
     */
    UnifiedNativeAdView nativeAdView;
    /**
     * While true, loadAd sends no request; the load and error listeners and initMainHandler set it
     * back to false.
     */
    boolean loading = false;
    /**
     * Starts as the constructor argument and is overwritten by getExtraInfo once a response
     * matches a mediation network.
     */
    private String adTypeName;

    public AdmobNativeAd(Context context, String adUnitId, String adTypeName) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adTypeName = adTypeName;
        clearFields();
    }

    /**
     * Left empty: views are tied to the ad in bindNativeAd through
     * UnifiedNativeAdView.setNativeAd.
     */
    @Override
    public void registerView(View adView) {
    }

    @Override
    public void registerView(View adView, List<View> clickAbleViews) {
    }

    @Override
    public void onResumeReturn() {
    }

    private void clearFields() {
        icon = null;
        image = null;
        iconListener = null;
        imageListener = null;
        iconUrl = null;
        imageUrl = null;
    }

    public void destroy() {
        // The SDK ad and image fields are cleared only when an ad is held, but nativeAdView is
        // dropped either way, so the next render builds a new view.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
            clearFields();
        }
        nativeAdView = null;
    }

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * With no cached view, the next render inflates and adds a new one instead of rebinding.
     */
    public void clearAdView() {
        nativeAdView = null;
    }

    @Override
    public String getExtraInfo() {
        // The matched label is stored in adTypeName, so it outlasts the ad; with no ad or no
        // match, the last stored label is returned.
        if (nativeAd != null && nativeAd.getResponseInfo() != null) {
            if (MediationAdapters.isFacebook(nativeAd.getResponseInfo())) {
                adTypeName = "facebook_native_advanced";
            } else if (MediationAdapters.isNoAdapter(nativeAd.getResponseInfo())) {
                adTypeName = "applovin_native_advanced";
            } else if (MediationAdapters.isAdColony(nativeAd.getResponseInfo())) {
                adTypeName = "adcolony_native_advanced";
            } else if (MediationAdapters.isUnity(nativeAd.getResponseInfo())) {
                adTypeName = "unity_native_advanced";
            } else if (MediationAdapters.isVungle(nativeAd.getResponseInfo())) {
                adTypeName = "vungle_native_advanced";
            }
        }
        return adTypeName;
    }

    @Override
    public boolean isReady() {
        // Needs only a held ad and an unexpired cache; the loading flag plays no part.
        return nativeAd != null && !isCacheExpired();
    }

    @Override
    public boolean isAvailable() {
        // Native ads are shown through render or renderTemplate, so this always reports false.
        return false;
    }


    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void ensureMainHandler() {
        // Passing false means a still-ready ad is kept; loadAd(true) forces a request even then.
        loadAd(false);
    }

    @Override
    public void initMainHandler() {
        // Order matters: loading is cleared and the ad destroyed before the load, so isReady is
        // false and the request below is not skipped.
        super.initMainHandler();
        clearFields();
        loading = false;
        destroy();
        ensureMainHandler();
    }

    public void loadAd(boolean evenCache) {
        // The base version is called directly because this class's own override only calls loadAd.
        super.ensureMainHandler();
        if (!canLoad()) {
            loading = true;
            return;
        }
        // Expiry is reported and tagged here, but the expired ad stays in nativeAd until a new one
        // arrives; isReady is already false, so a request still goes out.
        if (isCacheExpired()) {
            reportCacheExpired();
            setPendingTiming("auto_load_after_expired");
        }
        // Example: loading false with an expired ad makes isReady false, so a request starts;
        // loading true skips the request even when evenCache is true.
        if (!loading && (!isReady() || evenCache)) {
            // The AdChoices placement is 0 when the ad_is_right_to_left resource is true and 1
            // otherwise.
            int orientation = context.getResources().getBoolean(R.bool.ad_is_right_to_left) ? 0 : 1;
            try {
                AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId)
                        .withAdListener(new AdmobNativeErrorListener(this))
                        .withNativeAdOptions(new NativeAdOptions.Builder().setMediaAspectRatio(2).setAdChoicesPlacement(orientation).build());
                builder.forUnifiedNativeAd(new NativeAdLoadListener(this));
                AdLoader adLoader = builder.build();
                AdLogger.warn(TAG, "load %s ad, id %s, placement %s", getExtraInfo(), getAdId(), getPlacement());
                adLoader.loadAd(new AdRequest.Builder().build());
                reportLoadStart();
            } catch (Throwable e) {
            }
            // Set after the try block, so it stays true until a listener callback or
            // initMainHandler clears it.
            loading = true;
        }
    }

    @Override
    public String getAdId() {
        return adUnitId;
    }

    public void render(ViewGroup parent, @LayoutRes int layout) {
        render(parent, layout, null);
    }

    public void render(ViewGroup parent, @LayoutRes int layout, ViewGroup.LayoutParams layoutParams) {
        // Layout 0 selects the bundled admob_ad_child_layout; the overloads without a layout pass
        // 0.
        if (layout == 0) {
            layout = R.layout.admob_ad_child_layout;
        }
        // With no ad held, nothing is rendered and no show is recorded.
        if (nativeAd != null) {
            UnifiedNativeAdView adView;
            // A new view is built when none is cached or the cached one is not a child of parent;
            // otherwise the cached view is rebound in place.
            if (nativeAdView == null || parent.indexOfChild(nativeAdView) == -1) {
                adView = new UnifiedNativeAdView(context);
                adView.setId(R.id.admobRootView);
                adView.addView(LayoutInflater.from(context).inflate(layout, null));
                nativeAdView = adView;
                bindNativeAd(adView, nativeAd);
                // With layoutParams the view is added after parent's current children; without
                // them, parent is emptied first.
                if (layoutParams != null) {
                    parent.addView(adView, layoutParams);
                } else {
                    parent.removeAllViews();
                    parent.addView(adView);
                }
            } else {
                bindNativeAd(nativeAdView, nativeAd);
            }
        }
    }


    public void renderTemplate(TemplateView root) {
        renderTemplate(root, true, null);
    }

    public void renderTemplate(TemplateView root, boolean showMedia, View.OnClickListener onClickListener) {

        // With no loaded ad, nothing is rendered and no show is recorded. Otherwise a show is
        // recorded and listeners are notified on every call.
        if (nativeAd == null) {
            return;
        }
        root.setNativeAd(nativeAd, showMedia);
        root.setNotilicationCLick(onClickListener);
        //广告展示成功
        recordShowSuccess();
        if (adListener != null) {
            adListener.onAdDisplayed();
        }
        if (loadCallback != null) {
            loadCallback.onAdShown(this);
        }
    }

    public void render(ViewGroup parent) {
        render(parent, 0, null);
    }

    public void render(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        render(parent, 0, layoutParams);
    }

    private boolean canLoad() {
        return true;
    }

    /**
     * 绑定Admob广告标题，推广内容，原始包icon，图文混排中的图，下载按钮等
     *
     * @param adView      the ad view
     * @param nativeAd    the native ad
     */
    private void bindNativeAd(UnifiedNativeAdView adView, UnifiedNativeAd nativeAd) {
        // The layout must provide ad_headline and ad_body as TextViews and an ad_call_to_action
        // view; the steps below cast or use them directly.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.mediaView);
        if (mediaView != null) {
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
            mediaView.setMediaContent(nativeAd.getMediaContent());
            adView.setMediaView(mediaView);
        }
        // Set other ad assets.
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.findViewById(R.id.ad_body)).setText(nativeAd.getBody());

        View callToActionView = adView.getCallToActionView();
        // An empty call-to-action hides the button; otherwise it is shown and, if it is a
        // TextView, gets the text.
        if (TextUtils.isEmpty(nativeAd.getCallToAction())) {
            callToActionView.setVisibility(View.GONE);
        } else {
            callToActionView.setVisibility(View.VISIBLE);
            if (callToActionView instanceof TextView) {
                ((TextView) callToActionView).setText(nativeAd.getCallToAction());
            }
        }

        View progressView = adView.findViewById(R.id.progressForwarding);
        if (progressView != null) {
            // The tag chooses how the progress view hides: no tag gives GONE and any tag gives
            // INVISIBLE; a click later makes it visible.
            if (progressView.getTag() == null) {
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.INVISIBLE);
            }
        }


        ImageView iconView = (ImageView) adView.getIconView();
        if (iconView != null) {
            // getIcon() null means no icon asset, so the bundled placeholder is shown.
            if (nativeAd.getIcon() == null) {
                //默认icon，图片未加载成功时，展示默认图片。
                iconView.setImageResource(R.drawable.native_ad_load_icon);
            } else {
                iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            }
        }

        //完成绑定，必须添加
        adView.setNativeAd(nativeAd);
        //广告展示成功
        recordShowSuccess();

        // Every bind, including a rebind of a cached view, records one show and notifies both
        // listeners.
        if (adListener != null) {
            adListener.onAdDisplayed();
        }
        if (loadCallback != null) {
            loadCallback.onAdShown(this);
        }
    }

}
