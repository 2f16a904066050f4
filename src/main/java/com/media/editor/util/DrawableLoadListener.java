/*
 * Relays the result of a Glide drawable request to an ImageLoader.ImageLoadCallback: onLoadFailed
 * on error, onLoadSuccess with the drawable on success.
 */
package com.media.editor.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class DrawableLoadListener implements RequestListener<Drawable> {

    final ImageLoader.ImageLoadCallback callback;

    DrawableLoadListener(ImageLoader.ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.callback.onLoadFailed();
        // The false return leaves Glide's own handling in place, so the target still gets its
        // error or loaded drawable after the callback has been told.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.callback.onLoadSuccess(resource);
        return false;
    }
}
