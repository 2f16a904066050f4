/*
 * Glide listener for a material thumbnail preload that retries a failed load through
 * StickerCacheHelper.loadThumb with a raised count. Counts 0, 1 and 2 allow up to three attempts
 * per thumbnail.
 */
package com.media.editor.stickerstore;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.media.editor.material.bean.PIPMaterialBean;

final class ThumbLoadListener implements RequestListener<Bitmap> {
    final int retryCount;
    final Context context;
    final PIPMaterialBean material;

    ThumbLoadListener(int retryCount, Context context, PIPMaterialBean material) {
        this.retryCount = retryCount;
        this.context = context;
        this.material = material;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        if (retryCount < 2)
            StickerCacheHelper.loadThumb(context, material, retryCount + 1);
        // Returning false here and in onResourceReady leaves Glide's normal handling of the target
        // in place.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
