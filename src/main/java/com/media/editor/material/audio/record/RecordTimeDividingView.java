/*
 * Ruler view that labels time along the recording timeline, with ticks spacing pixels apart from
 * padding pixels in and a formatted time on every tenth tick, each tick worth 100 ms. setMargin
 * must run before the first draw, because spacing starts at zero and that call copies it from
 * RecordFragment and sets the left offset. setContentFinalWidth then sets how far right labels may
 * appear, and setContentWidth sizes the view. The layout params must be
 * RelativeLayout.LayoutParams, since the sizing methods cast them.
 */
package com.media.editor.material.audio.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TimeFormatter;

public class RecordTimeDividingView extends View {
    private float contentWidth;
    /**
     * Right-most x that still gets a label; it stays 0 until setContentFinalWidth, so no label is
     * drawn before that call.
     */
    private float finalWidth;
    /**
     * Half the screen width minus padding, set in setMargin and used as the left margin and in the
     * width from setContentWidth.
     */
    int leftOffset;
    private float lineBottom;
    private int lineMargin;
    private Paint linePaint = new Paint();
    private int padding;
    private float shortTickBottom;
    private float longTickBottom;
    private float shortTickLength;
    private float longTickLength;
    private float spacing;
    private float strokeWidth;
    private Paint textPaint = new Paint();

    public RecordTimeDividingView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.strokeWidth = Tools.dp2px(context, 0.5f);
        // Fifty stroke widths, e.g. 50 px when the 0.5 dp stroke converts to 1 px.
        this.padding = (int) (this.strokeWidth * 50.0f);
        this.shortTickLength = Tools.dp2px(context, 4.0f);
        this.longTickLength = Tools.dp2px(context, 6.0f);
        this.lineMargin = Tools.dp2px(context, 2.0f);
        this.linePaint.setColor(872415231);
        this.linePaint.setStrokeWidth(this.strokeWidth);
        this.linePaint.setAntiAlias(true);
        this.textPaint.setColor(2146299373);
        this.textPaint.setTextSize(Tools.dp2px(context, 10.0f));
        this.textPaint.setAntiAlias(true);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starts at the first tick at or left of the scroll position. Example with spacing 10,
        // scrollX 95 and width 300: i starts at 9 at x padding + 90, num is 1 + 395 / 10 = 40, and
        // ticks 10, 20, 30 and 40 get labels for 1000, 2000, 3000 and 4000 ms.
        int i = (int) (((float) getScrollX()) / this.spacing);
        float xDividingStart = (this.spacing * i) + ((float) this.padding);
        int num = (int) (1.0f + (((float) (getScrollX() + getWidth())) / this.spacing));
        Rect textRect = new Rect();
        for (; i <= num; i++) {
            boolean isXOutOfScreen;
            if (xDividingStart < ((float) this.padding) || xDividingStart > this.finalWidth) {
                isXOutOfScreen = true;
            } else {
                isXOutOfScreen = false;
            }
            // only a time label every ten ticks is drawn
            if (!isXOutOfScreen && i % 10 == 0) {
                String text = TimeFormatter.formatDurationMillis(100 * i);
                this.textPaint.getTextBounds(text, 0, text.length(), textRect);
                // Text is centred on the tick and its baseline sits 3 px below its own height from
                // the top.
                canvas.drawText(text, xDividingStart - (textRect.width() / 2), ((float) textRect.height()) + 3.0f, this.textPaint);
            }
            xDividingStart += this.spacing;
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The baseline sits lineMargin above the bottom, and the long and short tick ends sit
        // their own length above that.
        this.lineBottom = ((float) h) - ((float) this.lineMargin);
        this.longTickBottom = (((float) h) - this.longTickLength) - ((float) this.lineMargin);
        this.shortTickBottom = (((float) h) - this.shortTickLength) - ((float) this.lineMargin);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setContentFinalWidth(int finalWidth) {
        Logger2.i("wjw02", "RecordTimeDividingView-setContentFinalWidth-width_final->" + finalWidth);
        // Label limit is the content width offset by the padding, e.g. 1000 with padding 50 gives
        // 1050.
        this.finalWidth = (float) (this.padding + finalWidth);
    }

    public RecordTimeDividingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setContentWidth__old(int contentWidth) {
        this.contentWidth = (float) contentWidth;
        this.finalWidth = this.contentWidth + (this.padding * 2.5f) + ((float) this.leftOffset);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.width = ((this.padding * 2) + contentWidth) + this.leftOffset;
        requestLayout();
    }

    public void setContentWidth(int contentWidth) {
        // Room for padding on both sides plus the left offset, e.g. padding 50, content 1000 and
        // leftOffset 490 give 1590; setMargin must have set leftOffset first.
        int width = ((this.padding * 2) + contentWidth) + this.leftOffset;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.width = width;
        requestLayout();
    }

    public void setMargin(RecordFragment recordFragment) {
        this.spacing = RecordFragment.pxPerTick;
        // On a 1080 px screen with padding 50 this is 490, so the first tick at x padding lands
        // half a screen in from the parent's left edge.
        this.leftOffset = (ScreenUtils.getScreenWidth(getContext()) / 2) - this.padding;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.leftMargin = this.leftOffset;
        lp.rightMargin = 0;
    }
}
