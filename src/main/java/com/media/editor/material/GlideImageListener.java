/*
 * Glide listener for transition thumbnails that logs failed loads and, by returning false, leaves
 * Glide's normal result and error handling in place.
 */
package com.media.editor.material;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GlideImageListener implements RequestListener<Drawable> {
    final CutToFragment.TransitionAdapter adapter;

    GlideImageListener(CutToFragment.TransitionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // False lets Glide put the drawable into the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The exception may be null, and string concatenation then logs the text null.
        Logger2.i("trace02", "CutToFragment-setPic-onResourceReady-GlideException->" + e);
        // False keeps Glide's own failure handling, such as any error placeholder.
        return false;
    }
}
