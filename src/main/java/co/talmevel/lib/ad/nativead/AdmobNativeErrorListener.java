/*
 * Receives AdLoader lifecycle callbacks for one AdmobNativeAd and writes into its package-visible
 * fields. A failure clears loading, notifies listeners and may retry; a click records it, updates
 * the rendered view and, when the ad is visible, starts a full reload.
 */
package co.talmevel.lib.ad.nativead;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import co.talmevel.lib.ad.R;
import co.talmevel.lib.ad.base.AdListener;
import co.talmevel.lib.ad.util.AdLogger;

class AdmobNativeErrorListener extends com.google.android.gms.ads.AdListener {
    final AdmobNativeAd owner;

    AdmobNativeErrorListener(AdmobNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        super.onAdFailedToLoad(error);
        AdLogger.warn("ad-admobNative", "load %s ad error %d, id %s, placement %s", owner.getExtraInfo(), error, owner.getAdId(), owner.getPlacement());
        // Cleared before the retry so that the loadAd reached through ensureMainHandler is not
        // blocked.
        owner.loading = false;
        AdListener adListener = owner.adListener;
        if (adListener != null) {
            adListener.onError();
        }
        owner.reportLoadFail();

        // 错误码为 1 或 2 时重试加载
        if (error == AdRequest.ERROR_CODE_NETWORK_ERROR
                || error == AdRequest.ERROR_CODE_INVALID_REQUEST) {
            // Retries stop once retryCount reaches displayCount; other error codes neither retry
            // nor store a failure time here.
            if (owner.retryCount < owner.displayCount) {
                owner.retryCount++;
                owner.ensureMainHandler();
            }
        }
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        AdListener adListener = owner.adListener;
        if (adListener != null) {
            adListener.onLeftApplication();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AdLogger.warn("ad-admobNative", "click %s ad, id %s, placement %s", owner.getExtraInfo(), owner.getAdId(), owner.getPlacement());
        //点击广告
        owner.recordClick();
        AdListener adListener = owner.adListener;
        if (adListener != null) {
            adListener.onClick();
        }

        if (owner.nativeAdView != null) {
            View progressView = owner.nativeAdView.findViewById(R.id.progressForwarding);
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
            TextView cta = owner.nativeAdView.findViewById(R.id.ad_call_to_action);
            // The call-to-action tag decides how it hides: no tag or "INVISIBLE" in any case gives
            // INVISIBLE, "GONE" gives GONE, and any other tag leaves it unchanged.
            if (cta.getTag() == null) {
                cta.setVisibility(View.INVISIBLE);
            } else if (cta.getTag().toString().equalsIgnoreCase("INVISIBLE")) {
                cta.setVisibility(View.INVISIBLE);
            } else if (cta.getTag().toString().equalsIgnoreCase("GONE")) {
                cta.setVisibility(View.GONE);
            }
        }
        // 自动加载
        if (owner.visible) {
            AdListener reloadListener = owner.adListener;
            if (reloadListener != null) {
                reloadListener.onAutoReload(owner);
            }
            owner.setPendingTiming("auto_load_after_show");
            owner.initMainHandler();
        }
    }
}
