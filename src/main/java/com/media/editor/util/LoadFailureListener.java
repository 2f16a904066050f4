/*
 * Glide drawable listener that passes only failures on to the ImageLoader callback.
 */
package com.media.editor.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class LoadFailureListener implements RequestListener<Drawable> {

    final ImageLoader.ImageLoadCallback callback;

    LoadFailureListener(ImageLoader.ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.callback.onLoadFailed();
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // A successful load is not reported to the callback. Returning false lets Glide place the
        // drawable on the target as usual.
        return false;
    }
}
