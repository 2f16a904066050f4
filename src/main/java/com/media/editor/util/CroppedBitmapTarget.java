/*
 * Glide target that cuts a fractional region out of a loaded bitmap, blurs the result with
 * BitmapBlur.stackBlur and shows it on a view. The four crop values are fractions of the source
 * width and height, and the rotation value is passed straight to the blur. An ImageView gets the
 * blurred bitmap as its image. Any other view gets it as a background drawable built with the
 * stored context's resources.
 */
package com.media.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.media.editor.helper.BitmapBlur;

final class CroppedBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    /**
     * These are fractions of the source size. A value of zero or less means no cut on that edge:
     * left and top start at 0, and right and bottom reach the full width or height.
     */
    final float cropLeft;
    final float cropTop;
    final float cropRight;
    final float cropBottom;
    final int   rotation;
    final View targetView;
    final Context context;

    CroppedBitmapTarget(float cropLeft, float cropTop, float cropRight, float cropBottom, int rotation, View targetView, Context context) {
        super();
        this.cropLeft = cropLeft;
        this.cropTop = cropTop;
        this.cropRight = cropRight;
        this.cropBottom = cropBottom;
        this.rotation = rotation;
        this.targetView = targetView;
        this.context = context;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap source, @Nullable Transition<? super Bitmap> transition) {
        if (source != null && !source.isRecycled()) {
            int sBitmapWidth = source.getWidth();
            int sBitmapHeight = source.getHeight();
            int cutBitmapLeft = 0;
            int cutBitmapTop = 0;
            int cutBitmapRight = 0;
            int cutBitmapBottom = 0;
            if (cropLeft > 0) {
                // Example: a 1000x800 source with crops 0.1, 0, 0.9, 0 gives left 100, top 0,
                // right 900 and bottom 800, so an 800x800 region is cut out.
                cutBitmapLeft = (int)(((float)sBitmapWidth) * cropLeft);
            }
            if (cropTop > 0) {
                cutBitmapTop = (int)(((float)sBitmapHeight) * cropTop);
            }

            if (cropRight > 0) {
                cutBitmapRight = (int)(((float)sBitmapWidth) * cropRight);
            } else {
                cutBitmapRight = sBitmapWidth;
            }

            if (cropBottom > 0) {
                cutBitmapBottom = (int)(((float)sBitmapHeight) * cropBottom);
            } else {
                cutBitmapBottom = sBitmapHeight;
            }
            int cutBitmapWidth = cutBitmapRight - cutBitmapLeft;
            int cutBitmapHeight = cutBitmapBottom - cutBitmapTop;
            // The crop is applied only when each extent is positive.
            // Otherwise the uncropped source is blurred.
            if (cutBitmapWidth > 0 && cutBitmapHeight > 0) {
                Bitmap cutBitmap = Bitmap.createBitmap(source, cutBitmapLeft, cutBitmapTop, cutBitmapWidth, cutBitmapHeight);
                // The source is recycled only when createBitmap returned a separate bitmap. For a
                // full-size region createBitmap can return the source itself, and recycling that
                // would leave nothing to blur.
                if (cutBitmap != null && cutBitmap != source && !cutBitmap.isRecycled()) {
                    source.recycle();
                }
                source = cutBitmap;
            }
            Bitmap blurBitmap = BitmapBlur.stackBlur(source, rotation);
            // If the blur fails, nothing is set on the view.
            if (blurBitmap == null || blurBitmap.isRecycled()) {
                return;
            }
            if (targetView instanceof ImageView) {
                ImageView iv = (ImageView) targetView;
                iv.setImageBitmap(blurBitmap);
            } else {
                targetView.setBackground(new BitmapDrawable(context.getResources(), blurBitmap));
            }
        }
    }
}
