/*
 * Draws a time ruler. onDraw delegates to drawRuler, which steps across the axis from
 * getDrawStart(), labelling each major tick with elapsed time and drawing a dot at each minor
 * tick. Tick spacing is timeBase.getValue() pixels, and each major interval adds
 * getLevelDuration() to the label time. Clipping stops half a "00:00" label width past the
 * timeline's pixel end.
 */
package com.media.editor.simpleEdit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.media.editor.util.TimeFormatter;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.media.editor.view.frameslide.NewTimeSlideView;

public class NewTimeSlideViewAxis extends NewTimeSlideView {
    public NewTimeSlideViewAxis(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void drawRuler(Canvas canvas) {
        int height = getHeight();
        int drawStartPos = this.scrollPos - getDrawStart();
        float step = (float) this.dataController.timeBase.getLevelDuration();
        long duration = this.dataController.getTimelineLength();
        long time = this.dataController.computeSeekTime();
        Rect rect = new Rect();
        canvas.save();
        this.paint.setTextSize(this.density * 9.0f);
        this.paint.setColor(Color.rgb(100, 100, 100));
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        float bottom = fontMetrics.bottom;
        float top = fontMetrics.top;
        int axisEnd = ((int) this.dataController.durationToPixels(duration)) + getDrawStart();
        this.paint.getTextBounds("00:00", 0, 5, rect);
        int width = axisEnd + (rect.width() / 2);
        canvas.clipRect(0, 0, width, height);
        int drawStart = getDrawStart();
        long elapsed = 0;
        while (drawStart < getVisibleCount() + drawStartPos + getDrawStart() + (getVisibleCount() / 8)) {
            // Index 0 is the labelled major tick and the rest are dots. With getStep() 5 and
            // getValue() 20, labels fall every 100 pixels with four dots between them.
            for (int i = 0; i < this.dataController.timeBase.getStep(); i++) {
                if (drawStart >= drawStartPos && drawStart < width) {
                    if (i == 0) {
                        // Major tick: draw the time label
                        String str;
                        // Below one-second levels, labels count frames at 25 per second, so an
                        // elapsed time of 400 gives "10f".
                        if (this.dataController.timeBase.getLevelDuration() < 1000) {
                            str = ((25 * elapsed) / 1000) + "f";
                        } else {
                            str = TimeFormatter.formatDurationMillis((int) elapsed);
                        }
                        this.paint.getTextBounds(str, 0, str.length(), rect);
                        // rect.top is negative above the baseline, so subtracting it centers the
                        // text vertically on the view's middle.
                        canvas.drawText(str, (float) (drawStart - (rect.width() / 2)), (float) ((getHeight() / 2) - (rect.height() / 2)) - ((float) rect.top), this.paint);
                        int halfWidth = rect.width() / 2;
                    } else {
                        // Minor tick: draw a dot
                        this.tickRect.top = (int) (((float) (getHeight() / 2)) - this.density);
                        this.tickRect.bottom = (int) (((float) (getHeight() / 2)) + this.density);
                        this.tickRect.left = (int) (((float) drawStart) - this.density);
                        this.tickRect.right = (int) (((float) drawStart) + this.density);
                        FrameSlideResources.blackDot.setBounds(this.tickRect);
                        FrameSlideResources.blackDot.draw(canvas);
                    }
                }
                // The int cast truncates each step: a getValue() of 12.5 starting from 0 gives 12,
                // 24, 36.
                drawStart = (int) (((float) drawStart) + this.dataController.timeBase.getValue());
                // This break leaves only the inner loop, so each later pass still draws its
                // index-0 label and advances one step.
                if (drawStart >= getDrawStart() + time) {
                    break;
                }
            }
            elapsed = (long) (((float) elapsed) + step);
            if (elapsed >= duration) {
                break;
            }
        }
        canvas.restore();
    }

    /**
     * super.onDraw is not called, so only the ruler is painted.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawRuler(canvas);
    }
}
