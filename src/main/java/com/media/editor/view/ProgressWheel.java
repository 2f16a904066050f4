/*
 * Draws a progress ring sized from the view's smaller side. The setters store or clamp their value
 * and invalidate. onDraw works out the stroke, the ring bounds and the text size again on every
 * pass from the current size, so a resized view needs no extra call.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator: a faint full circle with an arc over the part done, and an optional
 * text in the middle. setProgress takes the fraction done (0 to 1) as a float, or the arc in
 * degrees (0 to 360) as an int.
 */
public class ProgressWheel extends View {
    private float progress;
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(0x33FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        // Values outside 0 to 1 are clamped, so 1.5f draws a full ring and a negative value draws
        // none.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /**
     * Example: 180 draws half the circle.
     */
    public void setProgress(int degrees) {
        // An int argument such as 1 picks this overload and means one degree, not a full ring; 450
        // gives 1.25, which the float overload clamps to 1.
        setProgress(degrees / 360f);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the smaller side but never under 2 px: a 120 px view gets 10
        // px, and a 12 px view gets 2.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        rimPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        // The bounds are inset by the whole stroke width; a stroke is centred on its path, so the
        // ring keeps half a stroke clear of each edge.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, 0f, 360f, false, rimPaint);
        // The arc starts at 12 o'clock (-90) and sweeps clockwise: progress 0.25 sweeps 90
        // degrees, to 3 o'clock.
        canvas.drawArc(bounds, -90f, 360f * progress, false, barPaint);
        if (text != null && !text.isEmpty()) {
            textPaint.setTextSize(Math.min(getWidth(), getHeight()) / 4f);
            // Ascent is negative and descent positive, so subtracting their average moves the
            // middle of the glyphs onto the view's vertical centre.
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
        }
    }
}
