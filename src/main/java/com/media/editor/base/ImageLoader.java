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
 * caller's context. i and i2 are drawable resources.
 */
public class ImageLoader {
    public static void loadImage(Context context, String str, @DrawableRes int i, @DrawableRes int i2, ImageView imageView) {
        Glide.with(context.getApplicationContext()).load(str).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(i).error(i2)
                .apply(new RequestOptions().transform(new CenterCrop())).into(imageView);
    }

    public static void loadImageWithListener(Context context, String str, @DrawableRes int i, @DrawableRes int i2, Target<Drawable> hVar) {
        Glide.with(context.getApplicationContext()).load(str).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(i).error(i2)
                .apply(new RequestOptions().transform(new CenterCrop())).into(hVar);
    }

    /**
     * i3 and i4 are passed to the request together with the image.
     */
    public static void loadImageResized(Context context, String str, @DrawableRes int i, @DrawableRes int i2, int i3, int i4, ImageView imageView) {
        Glide.with(context.getApplicationContext()).load(str).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(i).error(i2)
                .apply(new RequestOptions().transform(new CenterCrop())).override(i3, i4).into(imageView);
    }

    /**
     * f is in dp and is converted to pixels before it is passed on.
     */
    public static void loadRoundedImage(Context context, String str, @DrawableRes int i, @DrawableRes int i2, float f, ImageView imageView) {
        Glide.with(context.getApplicationContext()).load(str).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(i).error(i2)
                .apply(new RequestOptions().transform(new CenterCrop(),
                        new RoundedCorners(DensityUtils.dipToPx(context, f)))).into(imageView);
    }
}
