/*
 * Provides the shared setup, scrolling and drawing order for ruler-like views, with the ticks and
 * labels drawn by subclasses. Every constructor routes through initAttributes. It reads a count
 * from the styled attributes, derives the tick and spacing sizes from screen density, creates the
 * Scroller, and then calls the subclass init hook. Each onDraw builds a stroke paint and a
 * translucent text paint and calls drawLabels before drawScale. computeScroll advances the
 * Scroller until its animation ends, and the two listeners are stored for subclasses to notify.
 */
package com.media.editor.view.scaleview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseScaleView extends View {

    /**
     * Where a subclass places its starting position; every view starts at defaultNone until a
     * subclass changes it.
     */
    public enum DEFAULT_POS {
        defaultNone,
        defaultLeft,
        defaultMid,
        defaultRight
    }
    /**
     * Device pixels per density-independent pixel; tickSmall, both label offsets and itemWidth are
     * multiples of it.
     */
    protected int unitPx;
    protected int countPer ;
    protected int scaleStep ;
    // 刻度宽度
    protected int tickSmall ;
    protected int tickMid ;
    protected int tickLarge ;
    protected int itemWidth ;
    protected int labelOffsetA ;
    protected int labelOffsetB ;
    protected int maxScroll ;
    protected int minScroll ;
    protected int lastScroll ;
    protected int minPos ;
    protected int maxPos ;
    protected int viewWidth ;
    protected int currentPos ;
    protected Scroller scroller ;
    protected boolean scrolling = false;
    protected DEFAULT_POS defaultPos = DEFAULT_POS.defaultNone;
    protected OnScrollListener scrollListener;
    protected OnScrollTouchListener scrollTouchListener;
    protected boolean touchEnabled;
    protected List<String> speedBarLabels = new ArrayList<>();
    public boolean snapEnabled = false;
    protected List<Long> timeList = new ArrayList<>();
    protected boolean flag = false;
    protected static final long animDuration = 500L;

    public interface OnScrollListener {
        void onScroll(int goWithScaleStep, boolean needCompute);
    }

    public interface OnScrollTouchListener {
        void onScrollTouch(int goWithScaleStep, boolean needCompute, int totalScaleStep);

        void onTouchStateChanged(boolean... confirm);
    }

    public BaseScaleView(Context context) {
        super(context);
        initAttributes(null);
    }

    public BaseScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttributes(attrs);
    }

    protected void initAttributes(AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, the count falls back to 100; the
        // TypedArray is recycled straight after the only read.
        TypedArray a = MediaApplication.getAppContext().obtainStyledAttributes(attrs, R.styleable.BaseScaleView);
        int count = a.getInteger(0, 100);
        a.recycle();

        currentPos = 0;
        countPer = count;
        boolean flagHefMarkVisible = false;
        // If reading the flag throws, the flag stays false and countPer keeps the attribute value;
        // 40 is used only when both the flag and the draft-to-template mark are on.
        try {
            flagHefMarkVisible=MainActivity.instance.isFlagEnabled();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if(flagHefMarkVisible && TemplateFromDraftHelper.DraftToTemplateMark){
            countPer = 40;
        }
        scaleStep = 10;
        // Worked example: if unitPx is 3, then tickSmall is 15, labelOffsetA is 34 (34.5
        // truncated), labelOffsetB is 28 (28.5 truncated) and itemWidth is 144.
        unitPx = ScreenUtils.dp2pxByDensity(getContext(), 1f);
        tickSmall = unitPx * 5;
        tickMid = ScreenUtils.dp2pxByDensity(getContext(), 5f);
        tickLarge = ScreenUtils.dp2pxByDensity(getContext(), 8f);
        labelOffsetA = (int) (11.5f * unitPx);
        labelOffsetB = (int) (9.5f * unitPx);
        itemWidth = 48 * unitPx;
        scroller = new Scroller(getContext());
        // init runs last so the subclass sees every derived size and the scroller, but it runs
        // inside the superclass constructor, before the subclass's own field initializers have
        // run.
        init();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns true while an animation is running; invalidate schedules
        // another frame, which calls computeScroll again, so the view follows the Scroller until
        // it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    public OnScrollTouchListener getOnScrollTouchListener(){
        return scrollTouchListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both paints are rebuilt on every frame; pt draws text at half-transparent white, and p
        // is a 2dp white stroke with centred text alignment.
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setAntiAlias(true);
        p.setDither(true);
        p.setStyle(Paint.Style.STROKE);
        p.setTextAlign(Paint.Align.CENTER);
        p.setStrokeWidth(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),2));
        final Paint pt = new Paint(Paint.DITHER_FLAG);
        pt.setAntiAlias(true);
        pt.setTextSize(ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(),12));
        pt.setColor(0x80FFFFFF);
        // Labels are drawn first, so scale marks land on top wherever the two overlap.
        drawLabels(canvas, p, pt);
        drawScale(canvas, p);


        super.onDraw(canvas);
    }

    protected abstract void init();

    protected abstract void drawScale(Canvas canvas, Paint p);

    protected abstract void drawLabels(Canvas canvas, Paint p, Paint pt);

    public abstract void setDefaultPosition(DEFAULT_POS defaultPosition, int position);

    public abstract int getCountPer();

    public abstract int getMax();

    public abstract void setSpeedBar(List<String> list);

    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setOnScrollTouchListener(OnScrollTouchListener l) {
        scrollTouchListener = l;
    }

    /**
     * Each scroll starts from the previous scroll's final position rather than the current one, so
     * calls made in quick succession add up; cliped is the horizontal offset and scrollX the
     * vertical one, over the Scroller's default duration.
     */
    public void smoothScroll(int cliped, int scrollX) {
        scroller.startScroll(scroller.getFinalX() ,scroller.getFinalY(), cliped, scrollX);
    }

}
