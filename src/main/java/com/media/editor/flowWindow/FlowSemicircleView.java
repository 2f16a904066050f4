/*
 * Draws a filled disc centered on the view's bottom-right corner, so only its upper-left quarter
 * is visible. The disc is sized from the smaller measured side. Its radius is reduced by the inset
 * attribute until setExtend(true) draws it at full size, which also triggers a short vibration.
 */
package com.media.editor.flowWindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.editor.R;

public class FlowSemicircleView extends View {
    private int radius, inset;
    private int color;
    private boolean extended;
    private Paint paint;
    private Vibrator vibrator;

    public FlowSemicircleView(Context context) {
        this(context, null);
    }

    public FlowSemicircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowSemicircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FlowSemicircleView, defStyleAttr, 0);
        // Attributes are read by index: index 1 is the fill color, defaulting to red, and index 0
        // is the inset in pixels.
        color = typedArray.getColor(1, Color.RED);
        inset = (int) typedArray.getDimension(0, 0);
        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(getWidth(), getHeight()); // 坐标系移至控件右下角
        canvas.drawCircle(0, 0, radius - (extended ? 0 : inset), paint); // 沿上左方向绘画
        canvas.translate(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The radius equals the smaller side, e.g. 120 for a 120x200 view, so the quarter disc
        // reaches the nearer edge.
        radius = Math.min(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setExtend(boolean extend) {
        this.extended = extend;
        invalidate();
        // Each call with true vibrates again, even if the view is already extended.
        if (extend) {
            vibrator.vibrate(40); // 40ms震动一次
        }
    }
}
