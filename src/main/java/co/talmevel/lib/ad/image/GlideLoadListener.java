/*
 * Adapts a Glide request listener to BitmapCallback: a failure is passed on as onLoadFailed, and a
 * ready BitmapDrawable as its Bitmap. Both methods return false, which leaves Glide's normal
 * handling of the target in place.
 */
package co.talmevel.lib.ad.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class GlideLoadListener implements RequestListener<Drawable> {
    final BitmapCallback callback;

    GlideLoadListener(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (callback != null) callback.onLoadFailed();
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Any other kind of drawable triggers neither callback, so the caller hears nothing.
        if (resource instanceof BitmapDrawable && callback != null) {
            callback.onBitmapLoaded(((BitmapDrawable) resource).getBitmap());
        }
        return false;
    }
}
