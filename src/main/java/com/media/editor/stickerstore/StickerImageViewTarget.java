/*
 * Glide bitmap target that lets the base class put each loaded bitmap into its own view, then
 * shows the same bitmap stretched with FIT_XY in a second ImageView.
 */
package com.media.editor.stickerstore;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class StickerImageViewTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    final StickerDetailDialog dialog;
    final ImageView imageView;

    StickerImageViewTarget(StickerDetailDialog dialog, ImageView view, ImageView imageView) {
        super(view);
        this.dialog = dialog;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        super.onResourceReady(resource, transition);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A bitmap with zero height is not copied into the second view, which keeps its previous
        // image.
        if (resource != null && resource.getHeight() > 0) imageView.setImageBitmap(resource);
    }
}
