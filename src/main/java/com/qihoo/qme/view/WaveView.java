/*
 * Draws a waveform bitmap at the origin, clipped to a rounded rectangle of the bitmap's size. It
 * shades the strip from the left edge to the attached scroll view's current horizontal offset.
 * When the bitmap's size changes, setWaveBitmap rebuilds the clip path and mask height and sets
 * the view's width to the bitmap width. onDraw reads scrollView whenever a bitmap is set, so
 * setHorizontalScrollView has to be called first.
 */
package com.qihoo.qme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.badlogic.utils.Tools;

public class WaveView extends View {
    private Bitmap waveBitmap;
    private Path clipPath = new Path();
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint maskPaint = new Paint();
    private Rect maskRect = new Rect();
    private HorizontalScrollView scrollView;
    private int bitmapWidth;
    private int bitmapHeight;
    private int cornerRadius;

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = Tools.dp2px(context, 4.0F);
        // Fill color for the scrolled-past shading drawn in onDraw.
        maskPaint.setColor(0x4C05D1FA);
        maskRect.left = 0;
        maskRect.top = 0;
        maskRect.bottom = getHeight();
    }

    public Bitmap getWaveBitmap() {
        return waveBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (waveBitmap != null) {
            // save/restore confines the clip path to this block.
            canvas.save();
            canvas.setDrawFilter(drawFilter);
            canvas.clipPath(clipPath);
            canvas.drawBitmap(waveBitmap, 0, 0, null);

            // Shade the part already scrolled past
            maskRect.right = scrollView.getScrollX();
            canvas.drawRect(maskRect, maskPaint);

            canvas.restore();
        }
    }

    public void setHorizontalScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setWaveBitmap(Bitmap bitmap) {
        this.waveBitmap = bitmap;
        if (waveBitmap != null) {
            // Layout and clip path are rebuilt only when the dimensions differ from the last
            // bitmap's.
            if (bitmapWidth != waveBitmap.getWidth() || bitmapHeight != waveBitmap.getHeight()) {
                bitmapWidth = waveBitmap.getWidth();
                bitmapHeight = waveBitmap.getHeight();

                maskRect.bottom = bitmapHeight;

                clipPath = new Path();
                clipPath.addRoundRect(0, 0, waveBitmap.getWidth(), waveBitmap.getHeight(), cornerRadius, cornerRadius, Path.Direction.CW);

                // The cast requires this view to sit in a RelativeLayout; only the width is
                // changed.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.width = bitmapWidth;
                this.setLayoutParams(layoutParams);
                this.requestLayout();

                this.invalidate();
            }
        }
    }
}
