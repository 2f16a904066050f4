/*
 * Receives the banner load result and starts rendering; load success is reported later by the
 * render callback, not here.
 */
package co.talmevel.lib.ad.pangle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

class BannerLoadListener implements TTAdNative.NativeExpressAdListener {

    final PangleBannerAd owner;

    BannerLoadListener(PangleBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        owner.loading = false;
        owner.onLoadFailed(code);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        owner.loading = false;
        // Only the first ad is used; on a null or empty list loading is cleared but no failure is
        // reported and loaded stays as it was.
        if (ads != null && !ads.isEmpty()) {
            owner.expressAd = ads.get(0);
            owner.expressAd.setExpressInteractionListener(owner.interactionListener);
            owner.expressAd.render();
        }

    }
}
