/*
 * Draws a disc whose look depends on a scale factor. While the scaled radius stays within half the
 * bounds' width, it is a single inner-color disc. Beyond that, it is an outer-color disc at full
 * radius with an inner-color core, which is either a smaller disc or two opposed half-discs.
 * Opacity is derived from scale, so growing past 1 fades the drawing out, and it is forced to
 * fully transparent when scale equals baseScale. Only setScale redraws; the other setters take
 * effect on the next draw.
 */
package com.media.editor.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 圆形Drawable
 */
public class CircleDrawable extends Drawable {
    private int innerColor, outerColor;
    private float baseScale;//基准scale，scale等于该值时不透明度为0
    private boolean showDualArcs, showInvertedArcs;
    private float scale;
    private static final int WHITE_COLOR = Color.parseColor("#ffffff");
    private static final int BLACK_COLOR = Color.parseColor("#000000");
    //内圆半径相对外圆半径的比例
    public static final float SCALE_RATIO = 0.75f;
    private boolean alphaEnabled;//默认true

    /**
     * Does not invalidate; the value is only compared against scale on the next draw.
     */
    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    public CircleDrawable() {
        this(WHITE_COLOR, BLACK_COLOR, false, false);
    }

    public CircleDrawable(@ColorInt int innerColor, @ColorInt int outerColor, boolean showDualArcs, boolean showInvertedArcs) {
        this.innerColor = innerColor;
        this.outerColor = outerColor;
        this.showDualArcs = showDualArcs;
        this.showInvertedArcs = showInvertedArcs;
        this.scale = 1f;
        this.baseScale = 1f;
        alphaEnabled = true;
    }

    public void setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
    }

    /**
     * True when either half-disc mode was chosen in the constructor; both flags are fixed after
     * construction.
     */
    public boolean hasArcs() {
        return showDualArcs || showInvertedArcs;
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bound = getBounds();
        float radius = bound.width() / 2f;
        // With a 200-px-wide bounds, radius is 100 and in_radius is 75.
        float in_radius = SCALE_RATIO * radius;

        // The width is halved with integer division before scaling, so width 200 and scale 1.2
        // give 120, which selects the ring branch below.
        float temp_radius = bound.width() / 2 * scale;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL); // 填充
        paint.setAntiAlias(true); // 抗锯齿

        // Opacity falls as scale rises: scale 0.6 gives 102 and scale 1 gives 0, while any scale
        // above 1 goes negative and is clamped to 0.
        int alpha = ((int) ((1 - scale * 1f) * 255));
        if (alpha < 0) alpha = 0;

        // This is an exact float comparison; at the base scale the drawing is fully transparent
        // whatever the formula gave.
        if (scale == baseScale) {
            alpha = 0;
        }
        // Up to the full radius, only one inner-color disc of the scaled size is drawn.
        if (temp_radius <= radius) {
            //内部圆
            paint.setColor(innerColor);
            applyAlpha(paint, alpha);
            //画圆
            canvas.drawCircle(bound.centerX(), bound.centerY(), temp_radius, paint);

        } else {
            //真圆
            paint.setColor(outerColor);
            applyAlpha(paint, alpha);
            //画圆
            canvas.drawCircle(bound.centerX(), bound.centerY(), temp_radius <= radius ? temp_radius : radius, paint);


            if (showDualArcs) {
                //内部两个月牙
                paint.setColor(innerColor);
                applyAlpha(paint, alpha);
                //弧度
                RectF rectOut = new RectF();
                rectOut.set(bound.centerX() - temp_radius, bound.centerY() - temp_radius, bound.centerX() + temp_radius, bound.centerY() + temp_radius);
                // Angles run clockwise from 3 o'clock, so a start of 90 with a 180 sweep fills the
                // left half of the enlarged circle. With useCenter false and a fill paint, the
                // chord is the diameter, which gives a half-disc.
                canvas.drawArc(rectOut, 90, 180, false, paint);

                RectF rectIn = new RectF();
                rectIn.set(bound.centerX() - in_radius, bound.centerY() - in_radius, bound.centerX() + in_radius, bound.centerY() + in_radius);
                // The smaller half-disc covers the right side, opposite the enlarged one.
                canvas.drawArc(rectIn, 270, 180, false, paint);

            } else if (showInvertedArcs) {
                //内部两个月牙
                paint.setColor(innerColor);
                applyAlpha(paint, alpha);
                //弧度
                RectF rectOut = new RectF();
                rectOut.set(bound.centerX() - temp_radius, bound.centerY() - temp_radius, bound.centerX() + temp_radius, bound.centerY() + temp_radius);
                // This mirrors the dual-arc case: the enlarged half-disc is on the right and the
                // small one on the left.
                canvas.drawArc(rectOut, 270, 180, false, paint);

                RectF rectIn = new RectF();
                rectIn.set(bound.centerX() - in_radius, bound.centerY() - in_radius, bound.centerX() + in_radius, bound.centerY() + in_radius);
                canvas.drawArc(rectIn, 90, 180, false, paint);

            } else {
                //闭合的圆
                paint.setColor(innerColor);
                applyAlpha(paint, alpha);
                // The core disc is 75 percent of the radius and sits over the outer disc.
                canvas.drawCircle(bound.centerX(), bound.centerY(), in_radius, paint);
            }
        }
    }

    /**
     * When alpha is disabled, the paint keeps whatever alpha the color itself carries.
     */
    private void applyAlpha(Paint paint, int alpha) {
        if (alphaEnabled) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
