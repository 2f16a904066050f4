/*
 * Handles a successful native load for one AdmobNativeAd. It stores the ad, downloads the icon
 * when needed, resets load state and notifies both listeners. Last, it posts the owner inside a
 * NativeAdHolder through EventBusHelper.
 */
package co.talmevel.lib.ad.nativead;

import android.text.TextUtils;

import co.talmevel.lib.ad.base.AdListener;
import co.talmevel.lib.ad.base.AdObserver;
import co.talmevel.lib.ad.util.AdLogger;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import common.event.EventBusHelper;

class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final AdmobNativeAd owner;

    NativeAdLoadListener(AdmobNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // A null ad or one with an empty call-to-action is ignored: nothing is stored, loading is
        // not cleared and no callback runs.
        if (nativeAd == null || TextUtils.isEmpty(nativeAd.getCallToAction())) {
            return;
        }
        AdLogger.warn("ad-admobNative", "load %s ad success, id %s, placement %s", owner.getExtraInfo(), owner.getAdId(), owner.getPlacement());
        owner.nativeAd = nativeAd;
        NativeAd.Image nativeAdImage = owner.nativeAd.getIcon();
        // A download starts only when the SDK gave an icon image without a drawable; the result
        // lands in the inherited icon field.
        if (nativeAdImage != null && nativeAdImage.getDrawable() == null) {
            //保存icon地址，并下载icon。
            owner.iconUrl = nativeAdImage.getUri().toString();
            AdLogger.warn("ad-admobNative", "iconUrl is:" + owner.iconUrl);
            owner.loadIcon();
        }
        //重置广告
        owner.loading = false;
        // Resetting retryCount gives the next run of failures its full retry budget.
        owner.retryCount = 0;

        owner.reportLoadSuccess();

        AdListener adListener = owner.adListener;
        // 获取广告成功
        if (adListener != null) {
            adListener.onLoaded();
        }
        AdObserver observer = owner.loadCallback;
        if (observer != null) {
            observer.onAdLoaded(owner);
        }
        // A new holder is posted for each accepted load, after the direct callbacks have run.
        NativeAdHolder nativeAdHolder = new NativeAdHolder();
        nativeAdHolder.ad = owner;
        EventBusHelper.post(nativeAdHolder);
    }
}
