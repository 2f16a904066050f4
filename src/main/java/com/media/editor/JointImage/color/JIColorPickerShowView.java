/*
 * Draws a filled circle in the current color with a white ring on its edge, centred in the view.
 * The four public channel fields are combined into the fill color at each draw, so writing them
 * shows nothing until the view is invalidated.
 */
package com.media.editor.JointImage.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.badlogic.utils.Tools;

/**
 * The dropper: a ring at the view's centre filled with the color under it. The helper moves it by
 * translation and writes the sampled color channels.
 */
public class JIColorPickerShowView extends View {
    /**
     * Every channel starts at 0xff, so the dropper shows opaque white until a color is written.
     */
    public int colorAlpha = 0xff;
    public int colorRed = 0xff;
    public int colorGreen = 0xff;
    public int colorBlue = 0xff;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and ring width are fixed in dp, not taken from the view's size; a view narrower than
     * 48 dp plus the ring crops the circle.
     */
    private final float radius = Tools.dp2px(Tools.getAppContext(), 24.0F);
    private final float ringWidth = Tools.dp2px(Tools.getAppContext(), 3.0F);

    public JIColorPickerShowView(Context context) {
        super(context);
    }

    public JIColorPickerShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return Color.argb(colorAlpha, colorRed, colorGreen, colorBlue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getColor());
        canvas.drawCircle(cx, cy, radius, paint);
        // The ring is stroked on the same radius after the fill, so it straddles the edge and
        // covers half its width of the color.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
