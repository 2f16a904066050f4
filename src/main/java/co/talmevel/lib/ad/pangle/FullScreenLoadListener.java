/*
 * Receives the full-screen video load result and stores the ad on the owning PangleFullScreenAd.
 */
package co.talmevel.lib.ad.pangle;

import co.talmevel.lib.ad.util.AdLogger;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

class FullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {

    final PangleFullScreenAd owner;

    FullScreenLoadListener(PangleFullScreenAd owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        AdLogger.debug("ad-PangleFull", "onError: " + code + "||" + message, new Object[0]);
        // Unlike the banner and native listeners, no retry is attempted on error, and fullScreenAd
        // is left untouched.
        owner.loading = false;
        owner.shown = false;

        if (owner.adListener != null) {
            owner.adListener.onError();
        }
        owner.reportLoadFail();
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        AdLogger.debug("ad-PangleFull", "onFullScreenVideoAdLoad", new Object[0]);
        // The ad is stored before reportLoadSuccess and the callbacks, so they already see the
        // owner as ready.
        owner.fullScreenAd = ad;
        owner.reportLoadSuccess();

        owner.retryCount = 0;
        owner.loading = false;
        if (owner.adListener != null) {
            owner.adListener.onLoaded();
        }
        if (owner.loadCallback != null) {
            owner.loadCallback.onAdLoaded(owner);
        }
    }

    /**
     * Nothing waits for caching; the ad counts as ready as soon as it is loaded.
     */
    @Override
    public void onFullScreenVideoCached() {
        // 广告物料缓存成功回调
    }
}
