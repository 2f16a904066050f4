/*
 * Receives render, show and click events for the banner's express ad and writes the results into
 * the owning PangleBannerAd.
 */
package co.talmevel.lib.ad.pangle;

import android.view.View;

import co.talmevel.lib.ad.R;
import co.talmevel.lib.ad.util.AdLogger;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    final PangleBannerAd owner;

    BannerInteractionListener(PangleBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShow(View view, int type) {
        // Only logs; shows are counted by PangleBannerAd.isAvailable, not here.
        AdLogger.error("ad-pangleBanner", "onAdShow: " + view + "||" + type);

    }

    @Override
    public void onAdClicked(View view, int type) {
        AdLogger.warn("ad-pangleBanner", "click %s ad, id %s, placement %s", owner.getExtraInfo(), owner.getAdId(), owner.getPlacement());
        owner.recordClick();
        if (owner.adListener != null) {
            owner.adListener.onClick();
        }

    }


    @Override
    public void onRenderSuccess(View view, float width, float height) {

        AdLogger.warn("ad-pangleBanner", "load(render) %s ad success, id %s, placement %s", owner.getExtraInfo(), owner.getAdId(), owner.getPlacement());
        // Only a successful render marks the banner loaded and stores its view; receiving the ad
        // data alone is not enough.
        owner.loaded = true;
        owner.bannerView = view;
        owner.bannerView.setId(R.id.admobBannerRootView);
        owner.reportLoadSuccess();

        // Resets the retry budget so a later run of failures gets the full displayCount retries
        // again.
        owner.retryCount = 0;

        if (owner.adListener != null) {
            owner.adListener.onLoaded();
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // onLoadFailed runs first and may start a retry; only after it returns are the failed ad
        // and view dropped.
        owner.onLoadFailed(code);
        owner.expressAd = null;
        owner.bannerView = null;

    }
}
