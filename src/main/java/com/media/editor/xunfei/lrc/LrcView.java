/*
 * Draws a vertical list of lines whose position is set by offsetY, the scroll distance in pixels.
 * Line i is drawn at centerY + i * lineHeight - offsetY, so offsetY = currentLine * lineHeight
 * puts the current line in the middle. Dragging changes offsetY directly. On release, scrollToLine
 * snaps to the nearest line, sets currentLine at once and animates offsetY toward it.
 * DrawOverListener hears after every draw, and LrcScrollCallback hears after each release.
 */
package com.media.editor.xunfei.lrc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lyric-style list of text lines: the current line sits in the middle, highlighted. Dragging
 * scrolls the lines; on release the nearest line becomes current and the scroll callback is told
 * its index. scrollToLine moves there (animated over the given ms).
 */
public class LrcView extends View {

    public interface DrawOverListener {
        void onDrawOver();
    }

    public interface LrcScrollCallback {
        void onScrollCurrentLine(int line);
    }

    private final List<LrcLine> lines = new ArrayList<>();
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    /**
     * Kept between 0 and (lines.size() - 1) * lineHeight by drags and by scrollToLine's clamp.
     */
    private float offsetY;
    private float downY;
    private float downOffsetY;
    private int currentLine;
    private ValueAnimator scrollAnimator;
    private DrawOverListener drawOverListener;
    private LrcScrollCallback scrollCallback;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        normalPaint.setTextSize(textSize);
        normalPaint.setColor(0x99FFFFFF);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(textSize);
        currentPaint.setColor(Color.WHITE);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        // Text is 15sp; at a density of 2 that is 30px, which gives lineHeight 72px.
        lineHeight = textSize * 2.4f;
    }

    /**
     * Replaces the lines but leaves currentLine and offsetY as they were; reset also clears those.
     */
    public void setLines(List<LrcLine> newLines) {
        lines.clear();
        if (newLines != null) {
            lines.addAll(newLines);
        }
        invalidate();
    }

    public void reset() {
        // Cancelled first, so a running animation's updates cannot set offsetY again after it is
        // zeroed.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        lines.clear();
        offsetY = 0;
        currentLine = 0;
        invalidate();
    }

    public int getCurrentLine() {
        return currentLine;
    }

    public void setDrawOverInf(DrawOverListener listener) {
        this.drawOverListener = listener;
    }

    public void setScrollCurrentLineInf(LrcScrollCallback callback) {
        this.scrollCallback = callback;
    }

    public void scrollToLine(int line, long duration) {
        if (lines.isEmpty()) {
            return;
        }
        currentLine = Math.max(0, Math.min(lines.size() - 1, line));
        float target = currentLine * lineHeight;
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // A duration of 0 or less jumps straight to the target without animating.
        if (duration <= 0) {
            offsetY = target;
            invalidate();
            return;
        }
        // Starts from the current offsetY, so an interrupted scroll continues from where it
        // stopped.
        scrollAnimator = ValueAnimator.ofFloat(offsetY, target);
        scrollAnimator.setDuration(duration);
        scrollAnimator.addUpdateListener(animation -> {
            offsetY = (float) animation.getAnimatedValue();
            invalidate();
        });
        scrollAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no lines the touch is left to View, so drags are not consumed.
        if (lines.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a snap still in progress so it does not fight the finger.
                if (scrollAnimator != null) {
                    scrollAnimator.cancel();
                }
                downY = event.getY();
                downOffsetY = offsetY;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes getY smaller and offsetY larger, which scrolls later
                // lines into the middle.
                offsetY = Math.max(0, Math.min((lines.size() - 1) * lineHeight, downOffsetY + downY - event.getY()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int line = Math.round(offsetY / lineHeight);
                scrollToLine(line, 100);
                if (scrollCallback != null) {
                    // currentLine was already set and clamped inside scrollToLine, so the callback
                    // gets the final index even while the 100 ms snap is still running.
                    scrollCallback.onScrollCurrentLine(currentLine);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int i = 0; i < lines.size(); i++) {
            float y = centerY + i * lineHeight - offsetY;
            // Skips lines more than one line height above or below the view.
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            String text = lines.get(i).getText();
            // y is the text baseline, and a null text is drawn as an empty string.
            canvas.drawText(text == null ? "" : text, x, y, i == currentLine ? currentPaint : normalPaint);
        }
        if (drawOverListener != null) {
            drawOverListener.onDrawOver();
        }
    }
}
