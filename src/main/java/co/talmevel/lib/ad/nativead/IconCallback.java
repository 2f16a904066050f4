/*
 * Stores a downloaded icon on its owner ad and notifies the icon listener; on failure it decodes
 * the bundled placeholder, leaves iconLoaded false and still notifies.
 */
package co.talmevel.lib.ad.nativead;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import co.talmevel.lib.ad.R;
import co.talmevel.lib.ad.image.BitmapCallback;

class IconCallback implements BitmapCallback {
    final BaseNativeAd owner;

    IconCallback(BaseNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        owner.icon = bitmap;
        owner.iconLoaded = true;
        if (owner.iconListener != null) {
            owner.iconListener.onIconLoaded(owner, bitmap);
        }

    }

    @Override
    public void onLoadFailed() {
        owner.iconLoaded = false;
        // Listeners receive a bitmap either way, so only iconLoaded tells a real icon from the
        // placeholder.
        owner.icon = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.native_ad_load_icon);
        if (owner.iconListener != null) {
            owner.iconListener.onIconLoaded(owner, owner.icon);
        }
    }
}
