/*
 * Draws line segments whose endpoints are given as fractions of the view's size. setLineType
 * stores the fractional coordinates and clears layoutDone. draw then scales them once the view has
 * a nonzero size, and onSizeChanged rescales them whenever the size changes. The scaled pixels are
 * kept in scaledPoints and drawn with a 2dp stroke.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.badlogic.utils.Tools;

public class LineView extends View {

    private Paint paint;
    /**
     * Flat x,y pairs in Canvas.drawLines order: even indices are multiplied by width and odd ones
     * by height, so 0.5 at index 0 in a 200px-wide view becomes x=100.
     */
    private float[] linePoints;
    private boolean layoutDone;
    private float[] scaledPoints;

    public LineView(Context context) {
        super(context);
        paint = new Paint();
        layoutDone = false;
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint.setColor(0xFF141416); // 分割线颜色
        paint.setAntiAlias(true);
        paint.setStrokeWidth(Tools.dp2px(context, 2.0F));
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        layoutDone = false;
        initPaint(context);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 视图有尺寸后再缩放坐标
        if (!layoutDone && getWidth() != 0 && getHeight() != 0) {
            // Covers a setLineType call made after the last size change: onSizeChanged does not
            // run again then, so scaling is redone here on the next draw.
            scalePoints(getWidth(), getHeight());
            layoutDone = true;
        }
        if (scaledPoints != null) {
            canvas.drawLines(scaledPoints, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scalePoints(w, h);
    }

    public void setLineType(float[] linePoints) {
        this.linePoints = linePoints;
        layoutDone = false;
        invalidate();
    }

    /**
     * 设置线条类型后需要根据视图大小缩放坐标
     *
     * @param width width
     * @param height height
     */
    private void scalePoints(int width, int height) {
        if (linePoints == null) {
            return;
        }
        scaledPoints = new float[linePoints.length];
        for (int i = 0; i < scaledPoints.length; i++) {
            if (i % 2 == 0) {
                scaledPoints[i] = linePoints[i] * width;
            } else {
                scaledPoints[i] = linePoints[i] * height;
            }
        }
    }
}
