/*
 * Draws a pair of waveform paths supplied by the caller, scaled to a height that setPer sets
 * between 5 dp and the audio_wave_View_height dimension. On each size change the paths are scaled
 * by h / viewHeight. The height is split into a central wave band, warn bands once h passes half
 * of viewHeight and crack bands once it passes 79%. onDraw paints the paths once per band in
 * green, yellow and red. BgView is a separate rounded dark background.
 */
package com.media.editor.material.audio.slow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;

public class SlowAudioWaveView extends View {
    /**
     * Read from the dimension resource and never changed; it is the reference height for yScale
     * and the top end of setPer.
     */
    private float viewHeight;

    /**
     * With these ratios warn bands appear above half of viewHeight and crack bands above 79% of
     * it.
     */
    final public float warnRatio = 0.5f, crackRatio = 0.79f;
    // ------ wave ------
    Path wavePathTop;
    Path wavePathBottom;
    private Paint wavePaint = new Paint();
    private Paint bgPaint = new Paint();
    // ------ Warn ------
    private Paint warnPaint = new Paint();
    private RectF warnRectTop = new RectF();
    private RectF warnRectBottom = new RectF();
    // ------ Crack ------
    private Paint crackPaint = new Paint();
    private RectF crackRectTop = new RectF();
    private RectF crackRectBottom = new RectF();
    private RectF fullRect = new RectF();
    private RectF waveRect = new RectF();
    private Path waveClip = new Path();
    private Path warnClip = new Path();
    private Path crackClip = new Path();

    private int warnHeight, crackHeight;
    private int cornerPx;
    /**
     * Static 5 dp in pixels, rewritten by each instance's init; it is the smallest height setPer
     * produces.
     */
    public static int dpUnit;

    private void init() {
        viewHeight = getResources().getDimensionPixelSize(R.dimen.audio_wave_View_height);
        dpUnit = Tools.dp2px(getContext(), 5f);
        warnHeight = (int) (viewHeight * warnRatio);
        crackHeight = (int) (viewHeight * crackRatio);

        wavePaint.setColor(0xFF2DA67A);
        wavePaint.setAntiAlias(true);
        bgPaint.setColor(0xFF2C2C2F);
        bgPaint.setAntiAlias(true);

        warnPaint.setColor(0xFFF5C923);
        warnPaint.setAntiAlias(true);
        crackPaint.setColor(0xFFFF3636);
        crackPaint.setAntiAlias(true);

        cornerPx = Tools.dp2px(getContext(), 4f);
        warnPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        crackPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

    }

    public SlowAudioWaveView(Context context) {
        super(context);
        init();
    }

    public SlowAudioWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Keeps the caller's Path objects by reference, so later changes to them show on the next
     * draw; no redraw is requested here.
     */
    public void setWavePaths(Path wavePathTop, Path wavePathBottom) {
        this.wavePathTop = wavePathTop;
        this.wavePathBottom = wavePathBottom;
    }

    /**
     * Needs RelativeLayout.LayoutParams; a changed width reaches onSizeChanged, which rebuilds the
     * band rects.
     */
    public void updateWaveWidth(int widthPx) {
        Logger2.i("wjw02", "AudioWaveView-updateWaveWidth-width_-->" + widthPx);
        ViewGroup.LayoutParams lp = getLayoutParams();
        ((RelativeLayout.LayoutParams) lp).width = widthPx;
        requestLayout();
    }


    boolean drawCrack = false, drawWarn = false;

    protected void drawWaveBackground(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawColor(0xFF2C2C2F);
        canvas.save();
        canvas.drawPath(wavePathTop, wavePaint);
        canvas.drawPath(wavePathBottom, wavePaint);
        canvas.restore();
    }

    /**
     * Leaves SRC_OVER set on wavePaint for every later draw.
     */
    protected void drawWaveLayers(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.save();
        wavePaint.setColor(0xFF2DA67A);
        wavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawPath(wavePathTop, wavePaint);
        canvas.drawPath(wavePathBottom, wavePaint);
        canvas.drawPath(wavePathTop, wavePaint);
        canvas.drawPath(wavePathBottom, wavePaint);
        canvas.drawPath(wavePathTop, wavePaint);
        canvas.drawPath(wavePathBottom, wavePaint);
        canvas.restore();
    }

    /**
     * h / viewHeight; e.g. h 107 with viewHeight 200 squashes the paths to 0.535 of their height.
     */
    private float yScale = 1;

    /**
     * Same three clipped passes as the scrolling wave view, but the paths are never rebuilt here;
     * save/restore keeps each pass's clip and scale apart.
     */
    protected void drawWaveClipped(Canvas canvas) {

        canvas.save();
        wavePaint.setColor(0xFF2DA67A);
        canvas.clipPath(waveClip);
        canvas.scale(1, yScale);
        canvas.drawPath(wavePathTop, wavePaint);
        canvas.drawPath(wavePathBottom, wavePaint);
        canvas.restore();

        // wave warn
        if (drawWarn) {
            canvas.save();
            wavePaint.setColor(warnPaint.getColor());
            canvas.clipPath(warnClip);
            canvas.scale(1, yScale);
            canvas.drawPath(wavePathTop, wavePaint);
            canvas.drawPath(wavePathBottom, wavePaint);
            canvas.restore();
        }
        // wave crack
        if (drawCrack) {
            canvas.save();
            wavePaint.setColor(crackPaint.getColor());
            canvas.clipPath(crackClip);
            canvas.scale(1, yScale);
            canvas.drawPath(wavePathTop, wavePaint);
            canvas.drawPath(wavePathBottom, wavePaint);
            canvas.restore();
        }
    }

    protected void drawWaveFull(Canvas canvas) {
        canvas.drawColor(0xFF2C2C2F);
        canvas.save();
        wavePaint.setColor(0xFF2DA67A);
        canvas.drawPath(wavePathTop, wavePaint);
        canvas.drawPath(wavePathBottom, wavePaint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWaveClipped(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example with viewHeight 200 (warnHeight 100, crackHeight 158) and h 180: top (180 - 158)
        // / 2 = 11 gives crack rects 0..11 and 169..180; top1 (180 - 100) / 2 = 40 gives warn
        // rects 11..40 and 140..169; the wave clip is 40..140.
        if (h != 0) {
            yScale = h / viewHeight;
            Logger2.i("wjw02", "AudioWaveView-onSizeChanged-" +
                    "height_cracking->" + crackHeight + "-height_warn->" + warnHeight +
                    "-h->" + h);

            int top = 0, bottom = h, top1 = 0;

            // ------ crack ------
            drawCrack = false;
            // Clip paths are reset only when their band is on; when it is off the flag keeps the
            // old path from being drawn.
            if (h > crackHeight) {
                drawCrack = true;
                top = (h - crackHeight) / 2;
                crackRectTop.set(0, 0, w, top);
                bottom = h - top;
                crackRectBottom.set(0, bottom, w, h);
                crackClip.reset();
                crackClip.addRect(crackRectTop, Path.Direction.CW);
                crackClip.addRect(crackRectBottom, Path.Direction.CW);
            }
            // ------ warn ------
            drawWarn = false;
            if (h > warnHeight) {
                drawWarn = true;
                top1 = (h - warnHeight) / 2;
                int bottom1 = h - top1;
                warnRectTop.set(0, top, w, top1);
                warnRectBottom.set(0, bottom1, w, bottom);
                warnClip.reset();
                warnClip.addRect(warnRectTop, Path.Direction.CW);
                warnClip.addRect(warnRectBottom, Path.Direction.CW);
            }

            // ------ wave ------
            waveRect.set(0, top1, w, h - top1);
            waveClip.reset();
            waveClip.addRect(waveRect, Path.Direction.CW);
            fullRect.set(0, 0, w, h);
        } else {
            drawCrack = false;
            drawWarn = false;
        }
        Logger2.i("wjw02", "AudioWaveView-onSizeChanged-" +
                "draw_cracking_mark->" + drawCrack + "-draw_warn_mark->" + drawWarn);
    }


    /**
     * Maps per onto a layout height from dpUnit up to viewHeight: per 0 gives dpUnit and per 1
     * gives viewHeight. With viewHeight 200 and dpUnit 15, per 0.5 gives (int)(185 * 0.5) + 15 =
     * 107. Values outside 0..1 go past these ends. A changed height reaches onSizeChanged, which
     * rescales the paths and recomputes the bands.
     */
    public void setPer(float per) {
        int newHeight = (int) ((viewHeight - dpUnit) * per) + dpUnit;
        ViewGroup.LayoutParams lp = getLayoutParams();
        ((RelativeLayout.LayoutParams) lp).height = newHeight;
        requestLayout();
    }


    /**
     * Rounded dark background that follows the view size; a zero height keeps the previous rect.
     */
    public static class BgView extends View {

        private Paint bgPaint = new Paint();
        private RectF bgRect = new RectF();
        private int cornerPx;

        public BgView(Context context) {
            super(context);
            init();
        }

        public BgView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            cornerPx = Tools.dp2px(getContext(), 4f);
            bgPaint.setColor(0xFF2C2C2F);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRoundRect(bgRect, cornerPx, cornerPx, bgPaint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (h != 0) {
                bgRect.set(0, 0, w, h);
            }
        }
    }

    /**
     * Band layout from the ratios and h alone, each edge band h times (1 - ratio) deep. With h 100
     * the crack bands are about 21 px, the warn rects run from there to 50 and from 50 to about
     * 79, and waveRect spans 50..50, which has no height. drawCrack and drawWarn are left as they
     * are.
     */
    protected void updateClipPaths(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != 0) {

            int top, top1 = 0, top2 = 0;

            // ------ crack ------
            top = (int) (h - h * crackRatio);
            crackRectTop.set(0, 0, w, top);
            top1 = h - top;
            crackRectBottom.set(0, top1, w, h);

            // ------ warn ------
            top2 = (int) (h - h * warnRatio);
            warnRectTop.set(0, top, w, top2);
            top1 = h - top2;
            warnRectBottom.set(0, top1, w, h - top);
            warnClip.reset();
            warnClip.addRect(warnRectTop, Path.Direction.CW);
            warnClip.addRect(warnRectBottom, Path.Direction.CW);

            // ------ crack ------
            crackClip.reset();
            crackClip.addRect(crackRectTop, Path.Direction.CW);
            crackClip.addRect(crackRectBottom, Path.Direction.CW);

            // ------ wave ------
            waveRect.set(0, top2, w, top1);
            waveClip.addRect(waveRect, Path.Direction.CW);
            fullRect.set(0, 0, w, h);
        }
    }
}
