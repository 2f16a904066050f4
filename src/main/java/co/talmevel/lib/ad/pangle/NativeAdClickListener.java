/*
 * Forwards a click on the native ad's close view to the ClickCallback given to render, and does
 * nothing when no callback was given.
 */
package co.talmevel.lib.ad.pangle;

import android.view.View;

class NativeAdClickListener implements View.OnClickListener {

    final PangleNativeAd nativeAd;
    final PangleNativeAd.ClickCallback callback;

    NativeAdClickListener(PangleNativeAd nativeAd, PangleNativeAd.ClickCallback callback) {
        this.nativeAd = nativeAd;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            callback.onClick();
        }
    }
}
