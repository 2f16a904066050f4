/*
 * Draws a thick ring whose arc shows the progress percent, over a faint full ring. setProgress
 * clamps the value and posts the redraw to the view's message queue rather than invalidating
 * directly.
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
 * Donut-shaped progress in percent (0 to 100). setProgress may be called from any thread: the
 * redraw is posted (DonutUpdateRunnable).
 */
public class DonutProgressView extends View {
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DonutProgressView(Context context) {
        this(context, null);
    }

    public DonutProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Clamped so the sweep stays within one turn: 120 becomes 100, giving 360°.
        this.progress = Math.max(0, Math.min(100, progress));
        post(new DonutUpdateRunnable(this));
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A thicker stroke than a thin ring, an eighth of the shorter side and at least 2 px. An
        // 80x80 view gets 10 px and bounds 10 to 70.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 8f);
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0x33FFFFFF);
        canvas.drawArc(bounds, 0f, 360f, false, paint);
        paint.setColor(Color.WHITE);
        // Starts at the top and goes clockwise; 25 percent gives a 90° arc.
        canvas.drawArc(bounds, -90f, 3.6f * progress, false, paint);
    }
}
