package com.media.editor.base;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.y;
import com.media.editor.util.DensityUtils;

/**
 * Every load uses the application context, so the request is not bound to the lifecycle of the
 * caller's context. i and i2 are drawable resources.
 */
public class ImageLoader {
    public static void loadImage(Context context, String str, @DrawableRes int i, @DrawableRes int i2, ImageView imageView) {
        Glide.with(context.getApplicationContext()).load(str).a(com.bumptech.glide.load.engine.q.e).b(i).e(i2)
                .a(new com.bumptech.glide.request.h().b(new com.bumptech.glide.load.resource.bitmap.j())).a(imageView);
    }

    public static void loadImageWithListener(Context context, String str, @DrawableRes int i, @DrawableRes int i2, com.bumptech.glide.request.a.h hVar) {
        Glide.with(context.getApplicationContext()).load(str).a(com.bumptech.glide.load.engine.q.e).b(i).e(i2)
                .a(new com.bumptech.glide.request.h().b(new com.bumptech.glide.load.resource.bitmap.j())).b(hVar);
    }

    /**
     * i3 and i4 are passed to the request together with the image.
     */
    public static void loadImageResized(Context context, String str, @DrawableRes int i, @DrawableRes int i2, int i3, int i4, ImageView imageView) {
        Glide.with(context.getApplicationContext()).load(str).a(com.bumptech.glide.load.engine.q.a).b(i).e(i2)
                .a(new com.bumptech.glide.request.h().b(new com.bumptech.glide.load.resource.bitmap.j())).a(i3, i4).a(imageView);
    }

    /**
     * f is in dp and is converted to pixels before it is passed on.
     */
    public static void loadRoundedImage(Context context, String str, @DrawableRes int i, @DrawableRes int i2, float f, ImageView imageView) {
        Glide.with(context.getApplicationContext()).load(str).a(com.bumptech.glide.load.engine.q.e).b(i).e(i2)
                .a(new com.bumptech.glide.request.h().a(new com.bumptech.glide.load.j[]{new com.bumptech.glide.load.resource.bitmap.j(),
                        new y(DensityUtils.dipToPx(context, f))})).a(imageView);
    }
}
