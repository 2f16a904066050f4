/*
 * Receives the result of ImageLoader.loadBitmap: a Bitmap or a failure.
 */
package co.talmevel.lib.ad.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onLoadFailed();

    void onBitmapLoaded(Bitmap bitmap);
}
