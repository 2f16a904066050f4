/*
 * Ruler view that draws a tick every 100 ms at 5 dp spacing over the visible scroll range. Every
 * fifth tick is taller, and every tenth gets a formatted time label. setContentWidth makes the
 * view the content width plus sidePadding on each side. Ticks outside [sidePadding, contentRight]
 * are skipped. The tick heights are fixed in onSizeChanged, so drawing depends on a size pass
 * having happened.
 */
package com.media.editor.material.audio.slow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.utils.Tools;
import com.media.editor.util.TimeFormatter;
import com.media.editor.util.ScreenUtils;

public class TimeDividingView extends View
{
    private float strokeWidth;
    private float tickSpacing; // 100ms对应的间隔
    private float minorTickHeight;
    private float majorTickHeight;
    private int bottomMargin;
    private int sidePadding;
    private Paint tickPaint = new Paint();
    private Paint labelPaint = new Paint();
    private float contentWidth; // 内容宽度
    private float contentRight; // 内容右侧X坐标

    private float tickBottom;

    private float majorTickTop;

    private float minorTickTop;

    public TimeDividingView(Context context)
    {
        super(context);
        initSizes(context);
    }

    public TimeDividingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initSizes(context);
    }

    public void centerHorizontally()
    {
        int width = ScreenUtils.getScreenWidth(getContext());
        int offset = (int) (width / 2 - sidePadding);
        RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) getLayoutParams();
        pp.leftMargin = offset;
        pp.rightMargin = offset;
    }

    private void initSizes(Context context)
    {
        strokeWidth = Tools.dp2px(context, 0.5f);
        tickSpacing = Tools.dp2px(context, 5f); // 100ms对应5dp
        // sidePadding is 50 stroke widths of 0.5 dp, which is 25 dp.
        sidePadding = (int) (50 * strokeWidth);
        minorTickHeight = Tools.dp2px(context, 4f);
        majorTickHeight = Tools.dp2px(context, 6f);
        bottomMargin = Tools.dp2px(context, 2f);

        // 竖线画笔
        tickPaint.setColor(0x33FFFFFF);
        tickPaint.setStrokeWidth(strokeWidth);
        tickPaint.setAntiAlias(true);

        // 时间标签画笔
        labelPaint.setColor(0x7FEDEDED);
        labelPaint.setTextSize(Tools.dp2px(context, 10));
        labelPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // 计算可见区域的起始和结束位置
        int start = (int) (getScrollX() / tickSpacing);
        // The first visible tick index comes from the scroll offset. The last index is rounded up
        // by one so a partly visible tick still draws. For example, scroll 0, width 300 and
        // spacing 10 give the indices 0 to 31.
        int end = (int) ((getScrollX() + getWidth()) / tickSpacing + 1);


        // 绘制刻度和时间标签
        float x = start * tickSpacing + sidePadding;
        // One Rect is reused to measure every label.
        Rect bounds = new Rect();
        for (int i = start; i <= end; i++)
        {
            // Skipped ticks still advance x, which keeps x and the index i in step.
            if (x < sidePadding || x > contentRight)
            {
                x += tickSpacing;
                continue;
            }

            if (i % 5 == 0)
            { // 0.5秒刻度
                // 绘制竖线
                canvas.drawLine(x, majorTickTop, x, tickBottom, tickPaint);
            } else
            {
                canvas.drawLine(x, minorTickTop, x, tickBottom, tickPaint);
            }

            if (i % 10 == 0)
            { // 每秒刻度显示时间
                // The index times 100 gives milliseconds; for example, i = 20 is 2000 ms.
                String timeLabel = TimeFormatter.formatDurationMillis(i * 100);
                labelPaint.getTextBounds(timeLabel, 0, timeLabel.length(), bounds);
                // The label is centred on its tick, with its baseline at the text height plus 3 px
                // from the top.
                canvas.drawText(timeLabel, x - bounds.width() / 2, bounds.height() + 3, labelPaint);
            }

            x += tickSpacing;//5dp
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Ticks rise from bottomMargin above the bottom edge: 6 dp for a major tick and 4 dp for a
        // minor one.
        tickBottom = h - bottomMargin;
        majorTickTop = tickBottom - majorTickHeight;
        minorTickTop = tickBottom - minorTickHeight;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // 设置内容宽度
    public void setContentWidth(int width)
    {
        this.contentWidth = width;
        this.contentRight = sidePadding + contentWidth;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // For a 600 px width and 75 px sidePadding, the view becomes 750 px wide. The params must
        // be RelativeLayout.LayoutParams.
        params.width = (int) (width + 2 * sidePadding);
        requestLayout();
    }
}
