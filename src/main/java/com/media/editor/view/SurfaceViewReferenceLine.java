/*
 * Draws dashed centre reference lines across its bounds: a horizontal line, a vertical line, or
 * both, chosen by lineType through the show methods. onSizeChanged caches the size and centre via
 * getSize. onDraw then builds each line in a shared Path and strokes it with the dashed paint. XML
 * attributes can override colour, stroke width and tick length, while the one-argument constructor
 * uses only the paint defaults.
 */
package com.media.editor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtils;
import com.badlogic.utils.Logger2;

public class SurfaceViewReferenceLine extends View {
    public static enum LineEnum {
        HORIZONTAL, VERTICAL, BOTH
    }

    /**
     * These are cached from the measured size in getSize and all stay 0 until the first size
     * change, so a draw before that produces zero-length lines at the origin.
     */
    private int width, height, centerX, centerY, tickLength;
    private Paint paint;
    /**
     * Measured in dp and used only as the default for the stroke-width attribute.
     */
    private int strokeWidth = 1;
    /**
     * Default for the colour attribute; initPaint sets the starting paint colour on its own.
     */
    private int color = 0xffff0000;
    private Path path;
    private LineEnum lineType = LineEnum.BOTH;

    public SurfaceViewReferenceLine(Context context) {
        // No attributes are read here, so paint keeps the values from initPaint.
        super(context);
        initPaint();
    }

    public SurfaceViewReferenceLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SurfaceViewReferenceLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public SurfaceViewReferenceLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        Logger2.i(SurfaceViewReferenceLine.class.getName(), " getAttrsAndInit :");
        initPaint();
        // Values are read by index into the ReferenceLine styleable array, and the array is
        // recycled before they are applied.
        TypedArray tya = context.obtainStyledAttributes(attrs, R.styleable.ReferenceLine);
        int color = tya.getInt(0, this.color);
        int strokeWidth = (int) tya.getDimension(2, ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), this.strokeWidth));
        int tickLength = (int) tya.getDimension(1, this.tickLength);
        tya.recycle();
        // A zero result counts as unset, so a transparent colour, zero width or zero tick length
        // from XML is ignored.
        if (color != 0) {
            paint.setColor(color);
        }
        if (strokeWidth != 0) {
            paint.setStrokeWidth(strokeWidth);
        }
        if (tickLength != 0) {
            // getSize overwrites this value on every size change.
            this.tickLength = tickLength;
        }
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#FF0000"));
        paint.setStrokeWidth(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),1));
        float dashLength = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 6);
        float gapLength = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 4);
        float i2 = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 1);
        // Dashes of 6 dp with 4 dp gaps, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{dashLength, gapLength}, 0));
        // STROKE makes the path draw as a line; a fill style would draw nothing for an open
        // two-point path.
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
    }

    private void getSize() {
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // One tenth of the shorter side using integer division; for example, 1080 by 1920 gives
        // 108.
        tickLength = width < height ? width / 10 : height / 10;
        // These are integer halves, so a width of 1081 gives a centerX of 540.
        centerX = width / 2;
        centerY = height / 2;
        Logger2.i(SurfaceViewReferenceLine.class.getName(), " surfaceViewWidth :" + width + " surfaceViewHeight: " + height);
    }

    /**
     * onDraw reads lineType on the next frame; the view is invalidated so that frame redraws it
     * even when the layout leaves its size unchanged.
     */
    public void showBothLines() {
        lineType = LineEnum.BOTH;
        requestLayout();
        invalidate();
    }

    public void showVerticalLine() {
        lineType = LineEnum.VERTICAL;
        requestLayout();
        invalidate();
    }


    public void showHorizontalLine() {
        lineType = LineEnum.HORIZONTAL;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPathLines(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w,h,oldw,oldh);
        Logger2.i(SurfaceViewReferenceLine.class.getName()," onSizeChanged :");
        getSize();
    }

    private void drawPathLines(Canvas canvas) {
        if(canvas==null)return;
        switch (lineType) {
            case HORIZONTAL:
                // The Path is shared, so it is reset before each line; otherwise earlier segments
                // would be stroked again.
                path.reset();
                path.moveTo(0, centerY);
                path.lineTo(width, centerY);
                canvas.drawPath(path, paint);
                break;
            case VERTICAL:
                path.reset();
                path.moveTo(centerX, 0);
                path.lineTo(centerX, height);
                canvas.drawPath(path, paint);
                break;
            case BOTH:
                path.reset();
                path.moveTo(0, centerY);
                path.lineTo(width, centerY);
                canvas.drawPath(path, paint);

                // Reset between the two lines so the vertical draw does not restroke the
                // horizontal one.
                path.reset();
                path.moveTo(centerX, 0);
                path.lineTo(centerX, height);
                canvas.drawPath(path, paint);
                break;
        }
    }
    /**
     * Draws short segments of tickLength pointing inward from the edges where the chosen lines
     * meet them; BOTH gives four, at top, right, bottom and left.
     */
    private void drawTicks(Canvas canvas) {
        if(canvas==null)return;
        switch (lineType) {
            case HORIZONTAL:
                canvas.drawLine(0, centerY, tickLength, centerY, paint);
                canvas.drawLine(width, centerY, width - tickLength, centerY, paint);
                break;
            case VERTICAL:
                canvas.drawLine(centerX, 0, centerX, tickLength, paint);
                canvas.drawLine(centerX, height, centerX, height - tickLength, paint);
                break;
            case BOTH:
                canvas.drawLine(centerX, 0, centerX, tickLength, paint);
                canvas.drawLine(width, centerY, width - tickLength, centerY, paint);
                canvas.drawLine(centerX, height, centerX, height - tickLength, paint);
                canvas.drawLine(0, centerY, tickLength, centerY, paint);
                break;
        }
    }

    /**
     * Draws the same full-length lines as drawPathLines, but with drawLine rather than a Path.
     */
    private void drawGuideLines(Canvas canvas) {
        if(canvas==null)return;
        switch (lineType) {
            case HORIZONTAL:
                canvas.drawLine(0, centerY, width, centerY, paint);
                break;
            case VERTICAL:
                canvas.drawLine(centerX, 0, centerX, height, paint);
                break;
            case BOTH:
                canvas.drawLine(0, centerY, width, centerY, paint);
                canvas.drawLine(centerX, 0, centerX, height, paint);
                break;
        }
    }
}
