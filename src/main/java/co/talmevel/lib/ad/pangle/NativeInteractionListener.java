/*
 * Forwards click and show events of a Pangle native ad to its PangleNativeAd owner.
 */
package co.talmevel.lib.ad.pangle;

import android.view.View;

import co.talmevel.lib.ad.util.AdLogger;

import com.bytedance.sdk.openadsdk.TTNativeAd;

class NativeInteractionListener implements TTNativeAd.AdInteractionListener {

    final PangleNativeAd owner;

    NativeInteractionListener(PangleNativeAd owner) {
        this.owner = owner;
    }

    /**
     * Plain clicks are ignored; only creative clicks are recorded and forwarded.
     */
    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {

    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        AdLogger.warn("ad-pangleNative", "click %s ad, id %s, placement %s", owner.getExtraInfo(), owner.getAdId(), owner.getPlacement());
        owner.recordClick();
        if (owner.adListener != null) {
            owner.adListener.onClick();
        }
    }


    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        // A show is recorded and reported to both adListener and loadCallback.
        owner.recordShowSuccess();
        if (owner.adListener != null) {
            owner.adListener.onAdDisplayed();
        }
        if (owner.loadCallback != null) {
            owner.loadCallback.onAdShown(owner);
        }
    }
}
