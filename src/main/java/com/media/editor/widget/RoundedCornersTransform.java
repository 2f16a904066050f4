/*
 * Rounds the corners of each bitmap Glide loads by drawing it through a clamped bitmap shader into
 * a rounded rectangle of the same size. The radius is converted from dp to pixels once, at
 * construction, using the system display density. The disk cache key is built from the class name
 * and that pixel radius.
 */
package com.media.editor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that draws the bitmap with rounded corners.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    /**
     * Radius in pixels: radiusDp times system density, so 4 dp at density 2.0 gives 8.0 px.
     */
    private float radius;

    /**
     * Output bitmap config; stays null in the two-argument constructors, and roundCorners then
     * uses ARGB_8888.
     */
    private Bitmap.Config config;

    public RoundedCornersTransform(Context context) {
        // Uses a default radius of 4 dp.
        this(context, 4);
    }

    public RoundedCornersTransform(Context context, int radiusDp, Bitmap.Config config) {
        radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
        this.config = config;
    }

    public RoundedCornersTransform(Context context, int radiusDp) {
        radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((RoundedCornersTransform.class.toString().getBytes(Key.CHARSET)));
        // The radius goes into the digest as its 4 raw float bytes, so each distinct pixel radius
        // gets its own cache entries.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Ignores outWidth and outHeight: the result always keeps the input bitmap's own size.
        return roundCorners(pool, toTransform, config);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap inBm, Bitmap.Config config) {
        if (null == inBm) {
            return null;
        }
        if (null == config) {
            config = Bitmap.Config.ARGB_8888;
        }
        // Reuses a pooled bitmap of matching size and config when one exists; otherwise it
        // allocates a new one.
        Bitmap result = pool.get(inBm.getWidth(), inBm.getHeight(), config);
        if (result == null) {
            result = Bitmap.createBitmap(inBm.getWidth(), inBm.getHeight(), config);
        }
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        // CLAMP only matters at the edges; the shader fills the rounded rect at its original
        // scale, so the corners outside the radius stay unpainted.
        paint.setShader(new BitmapShader(inBm, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, inBm.getWidth(), inBm.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
