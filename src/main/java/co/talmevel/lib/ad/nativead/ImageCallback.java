/*
 * Stores a downloaded image on its owner ad and notifies the image listener; on failure it decodes
 * the bundled placeholder image, leaves imageLoaded false and still notifies.
 */
package co.talmevel.lib.ad.nativead;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import co.talmevel.lib.ad.R;
import co.talmevel.lib.ad.image.BitmapCallback;

class ImageCallback implements BitmapCallback {
    final BaseNativeAd owner;

    ImageCallback(BaseNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        owner.image = bitmap;
        owner.imageLoaded = true;
        if (owner.imageListener != null) {
            owner.imageListener.onImageLoaded(owner, bitmap);
        }
    }

    @Override
    public void onLoadFailed() {
        owner.imageLoaded = false;
        // If decoding the placeholder throws OutOfMemoryError, image keeps its earlier value and
        // the listener is not called.
        try {
            owner.image = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.native_ad_load_image);
            if (owner.imageListener != null) {
                owner.imageListener.onImageLoaded(owner, owner.image);
            }
        } catch (OutOfMemoryError ignore) {

        }
    }
}
