/*
 * Loads one Pangle feed ad and renders it into a host ViewGroup through an inflated layout. loadAd
 * sends the SDK request with a FeedLoadListener and sets loadRequested, which blocks further
 * requests until initMainHandler clears it. render wraps the layout in a FrameLayout root, fills
 * it from the ad through bindViews, and registers the root with the SDK. The root is registered
 * together with the clickViews and mediaViews lists that bindViews rebuilds.
 */
package co.talmevel.lib.ad.pangle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import co.talmevel.lib.ad.R;
import co.talmevel.lib.ad.base.AdListener;
import co.talmevel.lib.ad.base.AdObserver;
import co.talmevel.lib.ad.image.ImageLoader;
import co.talmevel.lib.ad.nativead.BaseNativeAd;
import co.talmevel.lib.ad.util.AdLogger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.google.android.ads.nativetemplates.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PangleNativeAd extends BaseNativeAd {
    private static final String logTag = "ad-pangleNative";
    private static final String admobConfigKey = "admob_native_ad_ban_config";
    private static final String banSdkVersionsKey = "ban_sdk_versions";
    private static final String excludedBrandsKey = "excluded_brands";
    private String codeId;
    private String placementInfo;
    private TTAdNative adNative;
    /**
     * Package-visible; render does nothing while this is null, and isReady needs it set.
     */
    TTFeedAd feedAd;
    /**
     * Both lists are cleared and refilled by bindViews. They are handed to
     * registerViewForInteraction only when render builds a new root.
     */
    ArrayList<View> mediaViews;
    List<View> clickViews;
    /**
     * Set once a load is attempted, even when the SDK is not initialized or the request throws,
     * and from then on loadAd sends nothing; initMainHandler clears it.
     */
    boolean loadRequested = false;

    /**
     * The wrapper holding the inflated layout. render reuses it while it is still a child of the
     * host it is rendering into.
     */
    private FrameLayout rootView;

    public PangleNativeAd(Context context, String codeId, String placementInfo){
        this.context = context;
        this.codeId = codeId;
        this.placementInfo = placementInfo;
        clickViews = new ArrayList<>();
        mediaViews = new ArrayList<>();
    }

    @Override
    public void destroy() {
        clearAd();
    }

    /**
     * Dropping both references turns isReady false and makes the next render inflate a fresh
     * layout.
     */
    public void clearAd() {
        if (feedAd != null){
            feedAd = null;
        }
        rootView = null;
    }

    public TTFeedAd getFeedAd(){
        return feedAd;
    }

    public void clearRootView(){
        rootView = null;
    }

    @Override
    public String getExtraInfo() {
        return this.placementInfo;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void onResumeReturn() {
    }

    /**
     * Ready means an ad is held and the base class cache has not expired.
     */
    @Override
    public boolean isReady() {
        return (feedAd != null) && (!isCacheExpired());
    }

    @Override
    public boolean isLoading() {
        return loadRequested;
    }

    /**
     * A plain load that does not force a request when a ready ad is already held.
     */
    @Override
    public void ensureMainHandler() {
        loadAd(false);
    }

    /**
     * Clears the guard and the ad before loading. Because feedAd is then null, isReady is false
     * and loadAd goes on to send a request.
     */
    @Override
    public void initMainHandler() {
        super.initMainHandler();
        loadRequested = false;
        clearAd();
        ensureMainHandler();
    }

    /**
     * Sends a request only while loadRequested is false, and only when no ready ad is held or
     * autoShow is true. For example, a ready ad with autoShow false sends nothing. An expired
     * cache is reported first; the ad then counts as not ready, so the request proceeds.
     */
    public void loadAd(boolean autoShow){
        super.ensureMainHandler();
        if (!canLoad()){
            loadRequested = true;
            return;
        }
        if (isCacheExpired()){
            reportCacheExpired();
            setPendingTiming("auto_load_after_expired");
        }
        if (!loadRequested && ((!isReady()) || autoShow)){
            try {
                // When the SDK is not initialized no request is sent, yet loadRequested is still
                // set below, so later calls skip until initMainHandler.
                if (TTAdSdk.isInitSuccess()){
                    adNative = TTAdSdk.getAdManager().createAdNative(context);
                    AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).build();
                    AdLogger.warn(logTag, "load %s ad, id %s, placement %s",
                            getExtraInfo(), getAdId(), getPlacement());
                    adNative.loadFeedAd(adSlot, new FeedLoadListener(this));
                    reportLoadStart();
                }
            } catch (Throwable ignore){ }
            loadRequested = true;
        }
    }

    @Override
    public String getAdId(){
        return codeId;
    }

    /**
     * Renders with no close-click callback.
     */
    public void render(ViewGroup viewGroup, @LayoutRes int layoutResId,
                       ViewGroup.LayoutParams radIconParams) {
        render(viewGroup, layoutResId, radIconParams, null);
    }

    /**
     * A layoutResId of 0 selects the default template. With radIconParams the root is added beside
     * the host's existing children; without them the host is emptied first.
     */
    public void render(ViewGroup viewGroup, @LayoutRes int layoutResId,
                       ViewGroup.LayoutParams radIconParams, ClickCallback callback) {
        if (layoutResId == 0) {
            layoutResId = R.layout.pangle_gnt_list_template;
        }

        if (feedAd != null) {
            FrameLayout view = rootView;
            // A new root is built when none exists or the old one is not a child of this host, for
            // example after the ad moved to another ViewGroup. Otherwise the existing root is only
            // re-bound and is not registered again.
            if (view == null || viewGroup.indexOfChild(view) == -1) {
                FrameLayout rootView = new FrameLayout(context);
                rootView.setId(R.id.pangleRootView);
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View contentView = layoutInflater.inflate(layoutResId, null);
                rootView.addView(contentView);
                this.rootView = rootView;
                bindViews(rootView, feedAd, callback);
                if (radIconParams != null) {
                    viewGroup.addView(this.rootView, radIconParams);
                } else {
                    viewGroup.removeAllViews();
                    viewGroup.addView(this.rootView);
                }
                // Registration comes after bindViews so the SDK receives the filled click and
                // media lists.
                feedAd.registerViewForInteraction(this.rootView, mediaViews, clickViews,
                        new NativeInteractionListener(this));
            } else {
                bindViews(view, feedAd, callback);
            }
        }
    }

    /**
     * The headline, call-to-action and body views must exist in the layout because they are used
     * without null checks. The video or image view must exist when the ad's mode uses it. The
     * icon, badge and close views are optional.
     */
    private void bindViews(FrameLayout rootView, TTFeedAd data, ClickCallback callback) {
        TextView titleLabel = rootView.findViewById(R.id.ad_headline);
        TextView actionLabel = rootView.findViewById(R.id.ad_call_to_action);
        RoundImageView iconView = rootView.findViewById(R.id.ad_icon);
        RelativeLayout logoView =  rootView.findViewById(R.id.adBadgeImgView);
        FrameLayout videoView = rootView.findViewById(R.id.adVideoView);
        ImageView imageView = rootView.findViewById(R.id.mediaView);
        ImageView closeView = rootView.findViewById(R.id.ad_notification_view);

        // Clearing first stops repeated binds from piling up duplicate entries.
        clickViews.clear();
        mediaViews.clear();
        clickViews.add(titleLabel);
        clickViews.add(actionLabel);
        if (iconView != null) {
            clickViews.add(iconView);
        }
        if (logoView != null) {
            clickViews.add(logoView);
        }

        titleLabel.setText(data.getTitle());
        if (data.getButtonText() != null){
            actionLabel.setText(data.getButtonText());
        } else {
            // Fallback label when the ad gives no button text.
            actionLabel.setText("view");
        }

        /** set icon's picture */
        TTImage icon = data.getIcon();
        if (iconView != null && icon != null && icon.isValid()) {
            ImageLoader.loadImage(context, icon.getImageUrl(), iconView);
        }
        /** set adLogo */
        ImageView adLogoView = (ImageView) data.getAdLogoView();
        if (logoView != null && (adLogoView != null)) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // The SDK's logo view is placed in the badge container at its natural size.
            logoView.addView(adLogoView, params);
        }

        // video image modes
        if (data.getImageMode() == 5 || data.getImageMode() == 50) {
            View adView = data.getAdView();
            // The SDK view is detached from any earlier parent before it is moved in, because
            // adding a view that already has a parent throws IllegalStateException.
            if ((adView != null) && (adView.getParent() != videoView)){
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                videoView.removeAllViews();
                videoView.addView(adView);
            }
            // The video container counts as a media view even when the SDK returned no ad view.
            mediaViews.add(videoView);
        }
        // picture image modes
        if (data.getImageMode() == 3 || data.getImageMode() == 33) {
            if (data.getImageList() != null && !data.getImageList().isEmpty()) {
                // Only the first image of the list is shown, stretched with FIT_XY to fill the
                // view.
                TTImage image = data.getImageList().get(0);
                if (image != null && image.isValid()) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.loadImage(context, image.getImageUrl(), imageView);
                }
            }
            // The image view is listed as media even if no valid image was loaded into it.
            mediaViews.add(imageView);
        }

        // get description
        TextView descriptionLabel = rootView.findViewById(R.id.ad_body);
        descriptionLabel.setText(data.getDescription());

        if (closeView != null){
            closeView.setOnClickListener(new NativeAdClickListener(this, callback));
        }
        // Display is reported to both listeners on every bind, including a re-bind of an existing
        // root.
        AdListener adListener = this.adListener;
        if (adListener != null) {
            adListener.onAdDisplayed();
        }
        AdObserver callback1 = this.loadCallback;
        if (callback1 != null) {
            callback1.onAdShown(this);
        }
    }

    /**
     * Views are registered with the SDK inside render instead.
     */
    @Override
    public void registerView(View view) {

    }

    @Override
    public void registerView(View view, List<View> views) {

    }

    // loading is never restricted
    private boolean canLoad() {
        return true;
    }

    public interface ClickCallback{
        void onClick();
    }
}
