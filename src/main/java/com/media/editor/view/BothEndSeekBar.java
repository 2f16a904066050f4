package com.media.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar that can measure from its middle (both mode: values below and above a neutral centre,
 * the part between centre and thumb highlighted) and can mark one progress value with a dot (the
 * sign, e.g. the default value).
 */
public class BothEndSeekBar extends AppCompatSeekBar {
    private boolean bothMode;
    private int signProgress = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BothEndSeekBar(Context context) {
        super(context);
    }

    public BothEndSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BothEndSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBothMode(boolean bothMode) {
        this.bothMode = bothMode;
        invalidate();
    }

    public boolean isBothMode() {
        return bothMode;
    }

    public void setSignProgress(int progress) {
        this.signProgress = progress;
        invalidate();
    }

    public void clearSignState() {
        this.signProgress = -1;
        invalidate();
    }

    /**
     * Insets the track by these margins (px) on the left and right.
     */
    public void setRangeMargins(int leftMargin, int rightMargin) {
        setPadding(leftMargin, getPaddingTop(), rightMargin, getPaddingBottom());
    }

    private float xOf(int progress) {
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (getMax() <= 0 ? 0f : track * (float) progress / getMax());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        if (bothMode) {
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(Math.max(2f, getHeight() / 12f));
            canvas.drawLine(xOf(getMax() / 2), y, xOf(getProgress()), y, paint);
        }
        if (signProgress >= 0) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(xOf(signProgress), y, Math.max(2f, getHeight() / 10f), paint);
        }
    }
}
