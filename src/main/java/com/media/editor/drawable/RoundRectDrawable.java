/*
 * Fills a rounded rectangle the size of its bounds with one color, optionally with a fixed alpha.
 * The corner radius is given either in pixels or as a percent of half the height. A negative
 * radius means corners of half the height, which turns the shape into a pill. The *Internal
 * setters store a value and invalidate only when asked and only when the value changed. updateAll
 * batches three of them behind one invalidate, and refresh redraws after silent updates.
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
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundRectDrawable extends Drawable {

    private int color;
    private int cornerRadius = -1; // -1为圆
    private int alpha = -1; // -1为不透明
    private static final int WHITE_COLOR = Color.parseColor("#ffffff");
    boolean usePercentRadius;

    public RoundRectDrawable() {
        this(WHITE_COLOR);
    }

    public RoundRectDrawable(@ColorInt int color) {
        this.color = color;
    }

    /**
     * Alpha is clamped into 0..255, and in percent mode the radius is capped at 100.
     */
    public RoundRectDrawable(@ColorInt int color, int alpha/*0-255*/, @IntRange(from = 0, to = 100) int cornerRadius/*百分率*/, boolean usePercentRadius) {
        this.color = color;
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }
        this.alpha = alpha;
        this.cornerRadius = cornerRadius;
        this.usePercentRadius = usePercentRadius;
        if (usePercentRadius && this.cornerRadius > 100) {
            this.cornerRadius = 100;
        }
    }

    /**
     * 在设置setColor等setter后，调用此方法生效
     */
    public void refresh() {
        invalidateSelf();
    }

    public void setColorInternal(int color, boolean needInvalidate) {
        if (this.color != color) {
            this.color = color;
            if (needInvalidate) {
                invalidateSelf();
            }
        }
    }

    public void setColor(int color) {
        setColorInternal(color, true);
    }

    /**
     * Stored as given, without the constructor's clamping; draw applies it only when it lies in
     * 0..254.
     */
    public void setAlphaInternal(int alpha, boolean needInvalidate) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            if (needInvalidate) {
                invalidateSelf();
            }
        }
    }

    public void setCornerRadius(int cornerRadius) {
        setCornerRadiusInternal(cornerRadius, true);
    }

    public void setCornerRadiusInternal(int cornerRadius, boolean needInvalidate) {
        if (this.cornerRadius != cornerRadius) {
            this.cornerRadius = cornerRadius;
            if (needInvalidate) {
                invalidateSelf();
            }
        }
    }

    /**
     * Each field changes silently, then a single invalidate covers all of them.
     */
    public void updateAll(int color, int cornerRadius, int alpha, boolean needInvalidate) {
        setColorInternal(color, false);
        setCornerRadiusInternal(cornerRadius, false);
        setAlphaInternal(alpha, false);
        if (needInvalidate) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        setAlphaInternal(alpha, true);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bound = getBounds();
        float width = 1f * bound.width();
        float height = 1f * bound.height();
        // The default of -1 selects half the height, e.g. 40 for an 80-px-tall bounds.
        float radius = cornerRadius >= 0 ? cornerRadius : height / 2f;
        if (usePercentRadius) {
            // Percent of half the height: 50 with height 80 gives 50*80/2/100 = 20.
            radius = cornerRadius * height * 1.0f / 2 / 100;
        }

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL); // 填充
        paint.setAntiAlias(true); // 抗锯齿

        // Placed at the canvas origin; only the width and height of the bounds are used, not their
        // offset.
        RectF rect = new RectF(0, 0, width, height);
        paint.setColor(color);
        // At -1 or 255 the paint keeps the color's own alpha.
        if (alpha >= 0 && alpha < 255) {
            paint.setAlpha(alpha);
        }
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
