/*
 * Glide ImageView target whose load-started and load-failed callbacks only call the base class, so
 * the placeholder and error drawables are shown the way DrawableImageViewTarget normally shows
 * them.
 */
package com.media.editor.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

final class DrawableImageTarget extends DrawableImageViewTarget {

    DrawableImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

}
