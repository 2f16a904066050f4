/*
 * Time ruler for a frame timeline: it draws time labels and dot ticks across the clip length,
 * shifted by the scroll position it receives through onPositionChanged. Every spacing, duration
 * and width comes from the FrameSlideTimeline given to setDataController, which must be set before
 * the first draw outside edit mode. The touch callbacks do nothing, so only position updates make
 * it redraw.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Range;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.util.TimeFormatter;
import com.media.editor.view.TouchListener;

public class NewTimeSlideView extends LinearLayout implements TouchListener {
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected FrameSlideTimeline dataController;
    protected float density = getContext().getResources().getDisplayMetrics().density;
    /**
     * Scroll position in pixels taken from onPositionChanged; sourceType and flags don't affect
     * it.
     */
    protected int scrollPos;
    private Range<Integer> textRange;
    private long lastTick = 0;
    protected Rect tickRect = new Rect();


    /**
     * The screen width is read once; 0 means it hasn't been read yet, so a 0 result is read again
     * on the next call.
     */
    private int cachedVisibleCount = 0;
    private boolean simpleMode = false;


    public NewTimeSlideView(Context context) {
        super(context);
    }


    public NewTimeSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NewTimeSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPositionChanged(int position, int sourceType, int flags) {
        scrollPos = position;
        invalidate();
    }

    @Override
    public void onTouchDown(MotionEvent event) {
    }

    @Override
    public void onTouchMove(MotionEvent event) {
    }

    @Override
    public void onTouchUp(MotionEvent event) {
    }

    public void setFragment(FrameSlideFragment fragment) {

    }

    protected int getDrawStart() {
        return dataController.getHalfWidth();
    }

    protected int getVisibleCount() {
        if (cachedVisibleCount == 0) {
            cachedVisibleCount = dataController.getScreenWidth();
        }

        return cachedVisibleCount;
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    protected void onDraw(Canvas canvas) {
        if (isInEditMode())
            return;

        paint.setColor(Color.rgb(26, 26, 26));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        drawRuler(canvas);
    }

    public void setDataController(FrameSlideTimeline controller) {
        dataController = controller;
    }

    public void setSimpleMode(boolean enableSimple) {
        this.simpleMode = enableSimple;
    }

    /**
     * x starts at half the width and advances by the tick width (getValue). The first tick of each group gets a
     * time label and the rest get dots. Each group adds one level duration in ms.
     */
    public void drawRuler(Canvas canvas) {
        int h = getHeight();
        // Shifts the position by the draw start so it can be compared with tick x values; ticks to
        // the left of it are skipped.
        int scrollPos = this.scrollPos - getDrawStart();
        float timeOffset = dataController.timeBase.getLevelDuration();
        long timelineDuration = dataController.getTimelineLength();
        long drawDuration = dataController.computeSeekTime();
        Rect bounds = new Rect();
        canvas.save();
        paint.setColor(Color.rgb(100, 100, 100));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float height2 = fm.bottom - fm.top;
        // The last x to draw at; it is pushed out by half a "00:00" label width so the final label
        // isn't cut by the clip.
        int endTick = getDrawStart() + (int) dataController.durationToPixels(timelineDuration);
        paint.getTextBounds("00:00", 0, 5, bounds);
        endTick += bounds.width() / 2;
        canvas.clipRect(0, 0, endTick, h);
        int i = getDrawStart();
        long timeOfTick = 0;
        // The loop covers the visible width past the scroll position plus an extra eighth of it.
        while (i < getVisibleCount() + scrollPos + getDrawStart() + (getVisibleCount() / 8)) {
            for (int ind = 0; ind < dataController.timeBase.getStep(); ind++) {
                // Ticks outside [scrollPos, endTick) still advance i but draw nothing.
                if (i >= scrollPos && i < endTick) {
                    if (ind == 0) {
                        String str;
                        if (dataController.timeBase.getLevelDuration() < 1000) {// 亚秒级精度
                            // For example, 200 ms gives 200 × 25 / 1000 = 5, shown as "5f";
                            // integer division drops fractions.
                            str = (timeOfTick * 25 / 1000) + "f";//按25fps
                            paint.setTextSize(11 * density);
                        } else {
                            str = TimeFormatter.formatDurationMillis((int) timeOfTick);
                            // Labels of an hour or more use 7dp text to fit the longer format.
                            if (timeOfTick >= 60 * 60 * 1000) {
                                paint.setTextSize(7 * density);
                            } else {
                                paint.setTextSize(11 * density);
                            }
                        }
                        paint.getTextBounds(str, 0, str.length(), bounds);
                        // x centres the label on the tick, and y places the middle of its text box
                        // at half the view height, using bounds.top, which is negative above the
                        // baseline.
                        canvas.drawText(str, i - bounds.width() / 2, (getHeight() / 2 - bounds.height() / 2) - bounds.top, paint);
                        // getTextBounds gives bounds relative to the text origin, so this holds
                        // the last label's offsets, not canvas x.
                        textRange = new Range<>(bounds.left, bounds.right);
                    } else {
                        drawTickMark(tickRect, canvas, i, h);
                    }
                }
                i = (int) (i + dataController.timeBase.getValue());
                // Ends the current group once i reaches the draw start plus the value from
                // computeSeekTime.
                if (i >= getDrawStart() + drawDuration) {
                    break;
                }
            }
            // Each group moves the label time on by one level duration, and the outer loop stops
            // once that time reaches the timeline length.
            timeOfTick = (long) (timeOfTick + timeOffset);
            if (timeOfTick >= timelineDuration) {
                break;
            }
        }

        canvas.restore();
    }

    protected void drawTickMark(Rect rt, Canvas c, int tickX, int h) {
        // A square of 2dp per side centred at tickX on the middle line, for example 6 px at
        // density 3.
        rt.top = (int) (getHeight() / 2 - density);
        rt.bottom = (int) (getHeight() / 2 + density);
        rt.left = (int) (tickX - density);
        rt.right = (int) (tickX + density);
        FrameSlideResources.blackDot.setBounds(rt);
        FrameSlideResources.blackDot.draw(c);
    }

    /**
     * True only when the rect lies within the last label's recorded range; false before any label
     * has been drawn.
     */
    private boolean isWithinRange(Rect rect) {
        try {
            if (textRange != null && rect.left >= textRange.getLower() && rect.right <= textRange.getUpper()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
