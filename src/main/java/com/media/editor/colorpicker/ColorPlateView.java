/*
 * Paints a saturation and value plate for one hue. A top-to-bottom white-to-black gradient is
 * multiplied with a left-to-right white-to-hue gradient. setHue changes only the hue and requests
 * a redraw, and onDraw rebuilds the horizontal gradient from it. The plate runs from white at top
 * left to the full hue at top right, and to black along the bottom.
 */
package com.media.editor.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class ColorPlateView extends View {
    private static final String TAG = ColorPlateView.class.getName();

    private Paint paint;
    private LinearGradient gradient;
    /**
     * Hue, saturation and value. Only the hue is ever changed, so the right edge always uses full
     * saturation and value; for example, hue 120 gives pure green there.
     */
    private final float[] hsvColor = new float[]{1, 1, 1};

    public ColorPlateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The vertical gradient is built once, from the height measured at the first draw, and
        // reused afterwards.
        if (paint == null) {
            paint = new Paint();

            gradient = new LinearGradient(
                    0, 0,
                    0, getMeasuredHeight(),
                    Color.WHITE,
                    Color.BLACK,
                    Shader.TileMode.CLAMP
            );
        }

        int hsvColorValue = Color.HSVToColor(hsvColor);
        // Rebuilt on each draw because it depends on the current hue.
        LinearGradient gradient2 = new LinearGradient(
                0, 0,
                getMeasuredWidth(), 0,
                Color.WHITE,
                hsvColorValue,
                Shader.TileMode.CLAMP
        );
        // Multiplying the two keeps the hue's color at the top and fades every column to black at
        // the bottom.
        ComposeShader gradient2Shader = new ComposeShader(gradient, gradient2, PorterDuff.Mode.MULTIPLY);

        paint.setShader(gradient2Shader);
        canvas.drawRect(0, 0,
                getMeasuredWidth(), getMeasuredHeight(), paint);
    }

    public void setHue(float hue) {
        hsvColor[0] = hue;
        invalidate();
    }

    public ColorPlateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // setLayerType exists from this API level on; the view is drawn through a software layer,
        // which renders the composed shader.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }
}
