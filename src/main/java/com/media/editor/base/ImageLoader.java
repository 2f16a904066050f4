/*
 * Static helpers that load a URL through Glide with a placeholder and an error drawable, always
 * center-cropping the result. The variants load into an ImageView or a caller-supplied Target, at
 * a fixed pixel size, or with rounded corners.
 */
package com.media.editor.base;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.media.editor.util.DensityUtils;

/**
 * Every load uses the application context, so the request is not bound to the lifecycle of the
 * caller's context.
 */
public class ImageLoader {
    public static void loadImage(Context context, String url, @DrawableRes int placeholderId, @DrawableRes int errorId, ImageView imageView) {
        // AUTOMATIC lets Glide decide what to keep in the disk cache based on the kind of source.
        Glide.with(context.getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(placeholderId).error(errorId)
                .apply(new RequestOptions().transform(new CenterCrop())).into(imageView);
    }

    public static void loadImageWithListener(Context context, String url, @DrawableRes int placeholderId, @DrawableRes int errorId, Target<Drawable> target) {
        // The Target receives the resource and error callbacks itself, so no view is bound to this
        // request.
        Glide.with(context.getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(placeholderId).error(errorId)
                .apply(new RequestOptions().transform(new CenterCrop())).into(target);
    }

    public static void loadImageResized(Context context, String url, @DrawableRes int placeholderId, @DrawableRes int errorId, int width, int height, ImageView imageView) {
        // Unlike the other loads, ALL caches both the source data and the transformed result.
        // override decodes at width by height pixels before the crop, so 200 by 200 yields a
        // 200-pixel square.
        Glide.with(context.getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderId).error(errorId)
                .apply(new RequestOptions().transform(new CenterCrop())).override(width, height).into(imageView);
    }

    /**
     * The corner radius is in dp and is converted to pixels before it is passed on.
     */
    public static void loadRoundedImage(Context context, String url, @DrawableRes int placeholderId, @DrawableRes int errorId, float radiusDp, ImageView imageView) {
        // Transforms run in the order given, so the corners are rounded on the already cropped
        // image.
        Glide.with(context.getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(placeholderId).error(errorId)
                .apply(new RequestOptions().transform(new CenterCrop(),
                        new RoundedCorners(DensityUtils.dipToPx(context, radiusDp)))).into(imageView);
    }
}
