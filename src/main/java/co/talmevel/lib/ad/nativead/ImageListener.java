/*
 * Declares one callback receiving a native ad and its image bitmap.
 */
package co.talmevel.lib.ad.nativead;

import android.graphics.Bitmap;

public interface ImageListener {
    void onImageLoaded(BaseNativeAd nativeAd, Bitmap image);
}
