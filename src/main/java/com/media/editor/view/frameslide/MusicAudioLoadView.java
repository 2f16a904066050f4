/*
 * Draws a placeholder strip of short, thin, half-transparent white ticks spaced 2dp apart along
 * the vertical centre.
 */
package com.media.editor.view.frameslide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class MusicAudioLoadView extends View {
    float density = getResources().getDisplayMetrics().density;

    private Paint paint = new Paint();
    public MusicAudioLoadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(density / 2);
        paint.setColor(Color.parseColor("#7FFFFFFF"));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each tick runs from one density unit above the centre to one below it. The x positions
        // step by 2*density px.
        for (int i = 0; i < getWidth(); i++) {
            canvas.drawLine(i * 2 * density, getHeight() / 2 - density, i * 2 * density, getHeight() / 2 + density, paint);
        }
    }
}
