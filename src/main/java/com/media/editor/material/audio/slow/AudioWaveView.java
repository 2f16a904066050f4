/*
 * Draws a horizontally scrolling audio waveform. Once setWaveData has run, WavePainter refills the
 * top and bottom paths on every draw. It uses the wave bytes and levels, the view's on-screen
 * offset and the progress value stored by setPer. setWaveData also passes the scale and registers
 * the view with its WaveHorizontalScrollView. onSizeChanged splits the height into a central wave
 * band plus optional warn and crack bands at the top and bottom edges, and drawWaveClipped paints
 * the same paths once per band in green, yellow and red. The nested SlowCoverView shades curved
 * regions at both ends, and BgView paints a rounded dark background.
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

import app.wave.draw.WavePainter;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.material.audio.VolumeSlowEditFragment;
import com.media.editor.util.ScreenUtils;

public class AudioWaveView extends View {

    /**
     * Height the wave paths are built for and the divisor of yScale. init takes it from
     * getHeight(), which is 0 inside the constructors, so onSizeChanged runs init again while it
     * is not positive.
     */
    private float viewHeight;

    /**
     * Fractions of viewHeight that give warnHeight and crackHeight; a band exists only when the
     * view is taller than that height, e.g. with viewHeight 100 the crack band needs h above 95.
     */
    final public float warnRatio = 0.9f, crackRatio = 0.95f;
    // ------ wave ------
    private float percent;//波形进度
    /**
     * Screen width in pixels, handed to WavePainter together with the visible offset and the view
     * width.
     */
    private int screenWidth;
    private int leftMargin;
    /**
     * Set by setWaveData, which also registers this view with it through setWaveView.
     */
    WaveHorizontalScrollView scrollView;
    /**
     * When true, drawWaveClipped refills wavePathTop and wavePathBottom itself; setWaveData always
     * leaves it true.
     */
    private boolean useExternalPaths = false;
    /**
     * Owned by this view and rewritten in place by WavePainter on each draw.
     */
    Path wavePathTop = new Path();
    Path wavePathBottom = new Path();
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

    /**
     * Pixel thresholds derived from viewHeight and the ratios; onSizeChanged compares the new
     * height with them to decide whether the warn and crack bands exist.
     */
    private int warnHeight, crackHeight;

    /**
     * Wave data and per-sample levels from setWaveData, handed to WavePainter on each draw.
     */
    private byte[] waveBytes;
    private int[] waveLevels;
    /**
     * Horizontal scale handed to WavePainter; the fragment overload takes it from
     * VolumeSlowEditFragment.framePx.
     */
    private float waveScale;
    private int cornerPx;
    /**
     * Static, so all instances share it, and each init rewrites it with one dp in pixels.
     */
    public static int dpUnit;
    /**
     * When false, init sets both thresholds to viewHeight itself, so a view at that height is
     * never taller than them and gets no bands.
     */
    private boolean showWarnAndCracking = true;//是否显示警告线和红线

    private void init() {
        Logger2.d("mtest","init height: "+getHeight());
        viewHeight = getResources().getDimensionPixelSize(R.dimen.audio_wave_View_height);
        viewHeight = getHeight();
        dpUnit = Tools.dp2px(getContext(), 1f);
        // Casts truncate, so for viewHeight 101 warnHeight is 90 and crackHeight is 95.
        warnHeight = (int) (viewHeight * warnRatio);
        crackHeight = (int) (viewHeight * crackRatio);
        if (!showWarnAndCracking){
            warnHeight = (int) viewHeight;
            crackHeight = (int) viewHeight;
        }

        wavePaint.setColor(0xFF2DA67A);
        wavePaint.setAntiAlias(true);
        bgPaint.setColor(0xFF2C2C2F);
        bgPaint.setAntiAlias(true);

        warnPaint.setColor(0xFFF5C923);
        warnPaint.setAntiAlias(true);
        crackPaint.setColor(0xFFFF3636);
        crackPaint.setAntiAlias(true);

        cornerPx = Tools.dp2px(getContext(), 4f);
        // drawWaveClipped reads only the colors of these two paints and draws with wavePaint, so
        // these modes do not affect its passes.
        warnPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        crackPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        screenWidth = ScreenUtils.getScreenWidth(getContext());

    }

    /**
     * Stores the data and scale used by drawWaveClipped and hooks this view to the scroll view.
     * The cast needs RelativeLayout.LayoutParams already attached, so call it after the view is
     * placed in a RelativeLayout; other params throw ClassCastException.
     */
    public void setWaveData(Path wavePathTop, Path wavePathBottom, float scale, byte[] waveBytes, int[] waveLevels, WaveHorizontalScrollView scroll, boolean isOutside) {
        this.useExternalPaths = isOutside;
        // the paths are always rebuilt from the wave data while drawing
        useExternalPaths = true;
        if (!this.useExternalPaths) {
            this.wavePathTop = wavePathTop;
            this.wavePathBottom = wavePathBottom;
        }
        this.waveScale = scale;
        this.waveBytes = waveBytes;
        scrollView = scroll;
        scrollView.setWaveView(AudioWaveView.this);
        this.waveLevels = waveLevels;
        leftMargin = ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin;
    }


    /**
     * Same as the other overload, but reads data, levels and scale from the fragment's waveData,
     * waveSamples and the static framePx.
     */
    public void setWaveData(Path wavePathTop, Path wavePathBottom, VolumeSlowEditFragment fragment, WaveHorizontalScrollView scroll, boolean isOutside) {
        this.useExternalPaths = isOutside;
        useExternalPaths = true;
        if (!this.useExternalPaths) {
            this.wavePathTop = wavePathTop;
            this.wavePathBottom = wavePathBottom;
        }
        this.waveScale = VolumeSlowEditFragment.framePx;
        this.waveBytes = fragment.waveData;
        scrollView = scroll;
        scrollView.setWaveView(AudioWaveView.this);
        this.waveLevels = fragment.waveSamples;
        leftMargin = ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin;
    }



    public AudioWaveView(Context context) {
        super(context);
        init();
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sets the layout width directly and asks the parent to re-measure; a real width change
     * reaches onSizeChanged, which rebuilds the band rects for the new width. Needs
     * RelativeLayout.LayoutParams.
     */
    public void updateWaveWidth(int widthPx) {
        Logger2.i("wjw02", "AudioWaveView-updateWaveWidth-width_-->" + widthPx);
        ViewGroup.LayoutParams lp = getLayoutParams();
        ((RelativeLayout.LayoutParams) lp).width = widthPx;
        requestLayout();
    }


    /**
     * Set by onSizeChanged; drawWaveClipped runs the crack and warn passes only while these are
     * true.
     */
    boolean drawCrack = false, drawWarn = false;

    /**
     * Clears to transparent, fills the dark background, then draws both paths with wavePaint in
     * whatever color it last held.
     */
    protected void drawWaveBackground(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawColor(0xFF2C2C2F);
        canvas.save();
        canvas.drawPath(wavePathTop, wavePaint);
        canvas.drawPath(wavePathBottom, wavePaint);
        canvas.restore();
    }

    /**
     * Resets wavePaint to green and gives it SRC_OVER, which stays on the paint for every later
     * draw, then draws each path three times on a cleared canvas.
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
     * h / viewHeight from onSizeChanged; applied to the paths in every pass so paths built for
     * viewHeight fill the current height.
     */
    private float yScale = 1;

    /**
     * Paints the wave in up to three passes, each inside its own save/restore so one pass's clip
     * and scale do not carry into the next.
     */
    protected void drawWaveClipped(Canvas canvas) {
        int[] location = new int[2];
        // The view's left edge on screen; a negative value means that many pixels are scrolled off
        // to the left, so it becomes the first visible column, e.g. -300 gives 300 and 40 gives 0.
        getLocationOnScreen(location);
        int x = location[0];
        if (useExternalPaths) {
            if (x < 0) x = -x;
            else x = 0;
            // Refills both paths on every draw, so setPer and scrolling show on the next
            // invalidate.
            WavePainter.buildWavePathsByWidthScaled(waveBytes, waveLevels, wavePathTop, wavePathBottom, viewHeight, waveScale, screenWidth, x, getWidth(), percent);
        } else {
            // Without refilling, the canvas is clipped horizontally instead and the stored paths
            // are drawn unchanged.
            canvas.clipRect(x, 0, screenWidth, viewHeight);
        }

        canvas.save();
        // The warn and crack passes change wavePaint's color, so it is reset to green first.
        wavePaint.setColor(0xFF2DA67A);
        canvas.clipPath(waveClip);
        // Scaling after the clip keeps the clip in view pixels while only the paths are stretched.
        canvas.scale(1, yScale);
        canvas.drawPath(wavePathTop, wavePaint);
        canvas.drawPath(wavePathBottom, wavePaint);
        canvas.restore();

        // wave warn
        if (drawWarn) {
            canvas.save();
            // Uses wavePaint with the warn color rather than warnPaint itself, so the fill is
            // plain and bounded by warnClip.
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

    /**
     * Fills the background and draws both paths in green with no clip and no vertical scale.
     */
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
        Logger2.d("mtest","onSizeChanged height: "+getHeight());
        // On the first size change viewHeight is still 0 from the constructor; getHeight() already
        // returns the new height here, so init makes viewHeight equal h and yScale starts at 1.
        if (viewHeight <= 0) {
            init();
        }


        if (h != 0) {
            yScale = h / viewHeight;
            Logger2.i("wjw02", "AudioWaveView-onSizeChanged-" +
                    "height_cracking->" + crackHeight + "-height_warn->" + warnHeight +
                    "-h->" + h);

            // top and bottom become the inner edges of the crack bands and top1 the warn edge;
            // they stay 0, h and 0 when a band is off, so waveRect then spans the whole height.
            int top = 0, bottom = h, top1 = 0;

            // ------ crack ------
            drawCrack = false;
            // Example with viewHeight and h both 100: crackHeight 95 gives top (100 - 95) / 2 = 2
            // and crack rects 0..2 and 98..100.
            if (h > crackHeight) {
                drawCrack = true;
                top = (h - crackHeight) / 2;
                crackRectTop.set(0, 0, w, top);
                bottom = h - top;
                crackRectBottom.set(0, bottom, w, h);
                // Clip paths are reset only when their band is on; when it is off the old path
                // stays but the flag keeps it from being drawn.
                crackClip.reset();
                crackClip.addRect(crackRectTop, Path.Direction.CW);
                crackClip.addRect(crackRectBottom, Path.Direction.CW);
            }
            // ------ warn ------
            drawWarn = false;
            // Warn bands sit between the crack bands and the wave: with warnHeight 90, top1 is 5,
            // the warn rects are 2..5 and 95..98, and the wave clip is 5..95.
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
            // Zero height keeps yScale and the clip paths as they were but turns both bands off.
            drawCrack = false;
            drawWarn = false;
        }
        invalidate();
        Logger2.i("wjw02", "AudioWaveView-onSizeChanged-" +
                "draw_cracking_mark->" + drawCrack + "-draw_warn_mark->" + drawWarn + "-y_per->" + yScale);
    }

    /**
     * Stores the progress value that drawWaveClipped hands to WavePainter, then requests a redraw.
     */
    public void setPer(float per) {
        percent = per;
        invalidate();
    }

    /**
     * When false, sets both thresholds to the current height, so at that height h is not above
     * them. Bands are computed only in onSizeChanged and nothing is redrawn here, so the change
     * shows after the next size change.
     */
    public void setShowWarnAndCracking(boolean showWarnAndCracking) {
        this.showWarnAndCracking = showWarnAndCracking;
        if (!this.showWarnAndCracking){
            warnHeight = getHeight();
            crackHeight = getHeight();
        }
    }

    /**
     * Overlay that darkens the left and right ends with translucent black shapes. Each shape has
     * rounded outer corners and an inner edge of two quadratic curves that meet the outer edge at
     * mid-height. Those curves are also stroked with a thin translucent white line.
     */
    public static class SlowCoverView extends View {

        private Path leftFill = new Path();
        private Paint fillPaint = new Paint();
        private Path rightFill = new Path();
        private Paint strokePaint = new Paint();
        private Path leftStroke = new Path();
        private Path rightStroke = new Path();
        private int cornerPx;

        public SlowCoverView(Context context) {
            super(context);
            init();
        }

        public SlowCoverView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            cornerPx = Tools.dp2px(getContext(), 4f);
            fillPaint.setColor(0x66000000);
            fillPaint.setAntiAlias(true);

            strokePaint.setColor(0x33FFFFFF);
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(Tools.dp2px(getContext(), 0.5f));
            strokePaint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            canvas.drawPath(leftFill, fillPaint);
            canvas.drawPath(rightFill, fillPaint);
            canvas.drawPath(leftStroke, strokePaint);
            canvas.drawPath(rightStroke, strokePaint);
        }


        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The paths depend on the view size, so they are rebuilt from the stored widths. A
            // change of width or of height triggers this.
            if (w != oldw || h != oldh) {
                setLeftPath(leftWidth);
                setRightPath(rightWidth);
                invalidate();
            }
        }

        /**
         * Last widths given to the setters, kept so onSizeChanged can rebuild the paths for a new
         * size.
         */
        int leftWidth, rightWidth;

        /**
         * Builds the left shape from its width and the current height. Example: leftWidth 90 gives
         * bf 30, and the top curve runs from (90, 0) with control point (30, 0) to (0, h/2).
         */
        public void setLeftPath(int leftWidth) {
            this.leftWidth = leftWidth;
            int widthPx = leftWidth;
            int bf = widthPx / 3;

            int midCorner = getHeight() / 2;

            leftFill.reset();
            leftFill.moveTo(0, midCorner);
            leftFill.lineTo(0, cornerPx);

            // Widths up to cornerPx leave no room for a straight top edge, so the corner curve
            // ends directly at the shape's width.
            if (leftWidth > cornerPx) {
                leftFill.quadTo(0, 0, cornerPx, 0);
                leftFill.lineTo(widthPx, 0);
            } else
                leftFill.quadTo(0, 0, widthPx, 0);
            leftFill.quadTo(bf, 0, 0, midCorner);

            if (leftWidth > cornerPx) {
                leftFill.quadTo(bf, getHeight(), widthPx, getHeight());
                leftFill.lineTo(cornerPx, getHeight());
            } else
                leftFill.quadTo(bf, getHeight(), widthPx, getHeight());
            leftFill.quadTo(0, getHeight(), 0, getHeight() - cornerPx);
            leftFill.close();


            // The stroke traces only the two inner curves, not the outer edges.
            leftStroke.reset();
            leftStroke.moveTo(widthPx, 0);
            leftStroke.quadTo(bf, 0, 0, midCorner);
            leftStroke.quadTo(bf, getHeight(), widthPx, getHeight());

            invalidate();
        }

        /**
         * Mirror of setLeftPath measured from the right edge, so it also depends on getWidth().
         * Example: width 300 and rightWidth 90 give bf 300 - 30 = 270 and an inner edge starting
         * at x 210.
         */
        public void setRightPath(int rightWidth) {
            this.rightWidth = rightWidth;
            final int wp = rightWidth;
            int w = getWidth(), top = getHeight();
            int bf = w - wp / 3;
            int midCorner = getHeight() / 2;

            rightFill.reset();
            rightFill.moveTo(w, midCorner);
            rightFill.lineTo(w, cornerPx);

            if (rightWidth > cornerPx) {
                rightFill.quadTo(w, 0, w - cornerPx, 0);
                rightFill.lineTo(w - wp, 0);
            } else
                rightFill.quadTo(w, 0, w - wp, 0);
            rightFill.quadTo(bf, 0, w, midCorner);

            if (rightWidth > cornerPx) {
                rightFill.quadTo(bf, getHeight(), w - wp, getHeight());
                rightFill.lineTo(w - cornerPx, getHeight());
            } else
                rightFill.quadTo(bf, getHeight(), w - wp, getHeight());
            rightFill.quadTo(w, getHeight(), w, getHeight() - cornerPx);
            rightFill.close();

            rightStroke.reset();
            rightStroke.moveTo(w - wp, 0);
            rightStroke.quadTo(bf, 0, w, midCorner);
            rightStroke.quadTo(bf, getHeight(), w - wp, getHeight());

            invalidate();
        }
    }


    /**
     * Rounded dark rectangle the size of the view, with 4 dp corners.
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
            // Zero height keeps the previous rect, and only a width change triggers a redraw.
            if (h != 0)
                bgRect.set(0, 0, w, h);
            if (w != oldw) {
                invalidate();
            }
        }
    }

    /**
     * Band layout from the ratios and h alone: each edge band is h times (1 - ratio) deep, where
     * onSizeChanged splits h minus the threshold over both edges. With h 100 the crack bands are
     * about 5 px and the warn bands reach about 10 px from each edge. drawCrack and drawWarn are
     * left as they are.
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
