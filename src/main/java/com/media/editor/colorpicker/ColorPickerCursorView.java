/*
 * Draws a circular color-picker cursor over an image view: a thick ring stroked in the current
 * alpha, red, green and blue values, four short crosshair arms and two thin outline circles, all
 * centered on cursorX and cursorY. Callers move the cursor and change the color through the public
 * fields, and onDraw reads them on each pass. On the first draw the cursor is placed in the middle
 * of the view. onMeasure makes the view a fixed square when both layout dimensions are
 * wrap_content.
 */
package com.media.editor.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.badlogic.utils.Logger2;

public class ColorPickerCursorView extends AppCompatImageView {
    private static final String TAG = "ColorPickerCursorView";

    /**
     * Gap in raw pixels, not dp, between the cursor center and the inner end of each arm.
     */
    public static final int ARM_OFFSET = 10;

    private final Context context;
    private final Paint paint;
    /**
     * -1 in both coordinates means the cursor has not been placed yet; onDraw then moves it to the
     * view's center.
     */
    public int cursorX = -1;
    public int cursorY = -1;
    public int alpha = 255;
    public int red = 138; // 138
    public int green = 43; // 43
    public int blue = 226; // 226
    public int offsetX;
    public int offsetY;

    public ColorPickerCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, 141 dp gives
     * 211.5 + 0.5 = 212 px.
     */
    public static int dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (valueInDp * metrics.density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;
        // The vertical center is taken from the width, so the cursor sits in the true center only
        // when the view is square, as onMeasure makes it under wrap_content.
        int centerY = centerX;
        if ((cursorX == -1) && (cursorY == -1)) {
            cursorX = centerX;
            cursorY = centerY;
        }

        // dp
        int PADDING = 1;
        int BLOCK_SIZE = 50;
        int STROKE_WIDTH = 10;
        int ARM_LEN = 20;
        int targetBlockSize = dpToPx(context, BLOCK_SIZE);
        int strokeWidth = dpToPx(context, STROKE_WIDTH);
        int armLength = dpToPx(context, ARM_LEN);

        // cursor
        paint.setARGB(alpha, red, green, blue);
        paint.setStrokeWidth(strokeWidth); // pixel
        // The stroke is centered on the path, so adding half its width puts the ring's inner edge
        // PADDING pixels outside targetBlockSize. At density 2 the radius is 100 + 1 + 10 = 111,
        // and the stroke covers 101 to 121.
        int outerCircleRadius = targetBlockSize + PADDING + strokeWidth / 2;
        canvas.drawCircle(cursorX, cursorY, outerCircleRadius, paint);

        // arm
        float luminance = (0.3f * red) + (0.6f * green) + (0.1f * blue);
        Logger2.d(TAG, "luminance " + luminance);

        if (luminance < 127.5) {
            paint.setARGB(alpha, 255, 255, 255);
        } else {
            paint.setARGB(alpha, 0, 0, 0);
        }
        paint.setStrokeWidth(2);
        // Each arm runs from ARM_OFFSET pixels to armLength pixels away from the center, leaving
        // the exact center clear.
        canvas.drawLine(cursorX, cursorY + ARM_OFFSET, cursorX, cursorY + armLength, paint); // bottom
        canvas.drawLine(cursorX, cursorY - ARM_OFFSET, cursorX, cursorY - armLength, paint); // top
        canvas.drawLine(cursorX + ARM_OFFSET, cursorY, cursorX + armLength, cursorY, paint); // right
        canvas.drawLine(cursorX - ARM_OFFSET, cursorY, cursorX - armLength, cursorY, paint); // left

        // These thin circles, at targetBlockSize and targetBlockSize + strokeWidth, outline the
        // thick ring in the same contrast color as the arms.
        canvas.drawCircle(cursorX, cursorY, targetBlockSize, paint);
        canvas.drawCircle(cursorX, cursorY, targetBlockSize + strokeWidth, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The 141 dp square applies only when both layout dimensions are wrap_content; otherwise
        // the size from super.onMeasure stands.
        int TOTAL_SIZE = 141;
        int smallestDimension = dpToPx(context, TOTAL_SIZE);

        int lpWidth = getLayoutParams().width;
        int lpHeight = getLayoutParams().height;
        if ((lpWidth == ViewGroup.LayoutParams.WRAP_CONTENT) && (lpHeight == ViewGroup.LayoutParams.WRAP_CONTENT)) {
            setMeasuredDimension(smallestDimension, smallestDimension);
        }
    }
}
