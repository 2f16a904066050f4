/*
 * Drawable that draws one red filled circle or square centred in its bounds, its size pulsing
 * between 20 and 60 pixels. A ValueAnimator started in the constructor feeds radius and calls
 * invalidateSelf on each update, so the shape is redrawn as the value changes.
 */
package com.media.editor.stickerstore.giphy;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyLoadingDrawable extends Drawable implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Runs from construction, reversing direction every 500 ms with infinite repeats.
     */
    ValueAnimator animator;
    Shape shape;
    /**
     * Size before the first animator update; for the circle it is the radius, for the square the
     * side length.
     */
    float radius = 50;
    Paint paint = new Paint();

    public MyLoadingDrawable(Shape shape) {
        animator = ValueAnimator.ofFloat(20, 60);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        this.shape = shape;
        animator.addUpdateListener(this);
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        animator.isRunning();

        if (shape == Shape.Circle) {
            canvas.drawCircle(getBounds().width()/2f, getBounds().height()/2f, radius, paint);
        } else {
            // Square of side radius centred in the bounds: with width 200 and radius 40, left is
            // 80 and right is 120.
            canvas.drawRect((getBounds().width()-radius)/2f, (getBounds().height()-radius)/2f, (getBounds().width()+radius)/2f, (getBounds().height()+radius)/2f, paint);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator was built with ofFloat, so values arrive as Float; any other type is
        // ignored.
        if (animation.getAnimatedValue() instanceof Float)
        {
            radius = (float)animation.getAnimatedValue();
            invalidateSelf();
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // The colour filter goes to the paint; alpha changes are ignored.
        paint.setColorFilter(colorFilter);
    }

    enum Shape {Rect, Circle};
}
