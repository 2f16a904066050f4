/*
 * Adds native asset fields and image download to BaseAd. loadIcon and loadImage fetch the stored
 * URLs through ImageLoader. IconCallback or ImageCallback then write the bitmap and loaded flag
 * back and notify the matching listener. Subclasses supply view registration.
 */
package co.talmevel.lib.ad.nativead;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.image.ImageLoader;

import java.util.List;

public abstract class BaseNativeAd extends BaseAd {

    public String headline, body, callToAction;
    public float starRating = 0;
    public Bitmap icon, image;

    public String iconUrl, imageUrl;
    IconListener iconListener;
    ImageListener imageListener;

    /**
     * Written by the download callbacks: true after a successful download and false after a
     * failure, even when a placeholder bitmap was set.
     */
    volatile boolean imageLoaded = false, iconLoaded = false;

    public abstract void registerView(View adView);

    public abstract void registerView(View adView, List<View> clickAbleViews);

    public abstract void onResumeReturn();

    /**
     * Passes null; downloadIcon reads only iconUrl.
     */
    void loadIcon() {
        downloadIcon(null);

    }

    void loadImage() {
        downloadImage(null);
    }

    void downloadIcon(String str) {
        // A null or empty URL starts no download, so no listener is called.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.loadBitmap(context.getApplicationContext(), iconUrl, new IconCallback(this));
        }
    }

    void downloadImage(String str) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadBitmap(context.getApplicationContext(), imageUrl, new ImageCallback(this));
        }
    }

    public void setListener(IconListener iconListener) {
        this.iconListener = iconListener;
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }
}
