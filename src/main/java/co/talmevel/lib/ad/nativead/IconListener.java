package co.talmevel.lib.ad.nativead;

import android.graphics.Bitmap;

/**
 * The interface Native ad icon listener.
 */
public interface IconListener {
    /**
     * On icon loaded.
     *
     * @param nativeAd the native ad
     * @param icon     the icon
     */
    void onIconLoaded(BaseNativeAd nativeAd, Bitmap icon);
}
