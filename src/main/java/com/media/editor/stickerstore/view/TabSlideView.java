/*
 * A horizontal LinearLayout that holds the tab views and paints a rounded bar, 14dp wide and 2dp
 * tall, at startX and 3dp above its bottom. Callers move the bar with setStartX and must
 * invalidate the view themselves.
 */
package com.media.editor.stickerstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.xutils.common.util.DensityUtil;

public class TabSlideView extends LinearLayout {

    private float startX;
    private Paint paint;
    private float tabWidth = DensityUtil.dip2px(14);
    private float bottomOffset = DensityUtil.dip2px(2);

    public TabSlideView(Context context) {
        this(context, null);
    }

    public TabSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        // LinearLayout skips onDraw when it has no background; this turns drawing back on so the
        // bar shows.
        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ff3b68"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top is at height − 5dp, the bottom at height − 3dp, and the corners have a 4dp
        // radius.
        canvas.drawRoundRect(startX, getHeight()-bottomOffset-DensityUtil.dip2px(3), startX+tabWidth,getHeight()-DensityUtil.dip2px(3), DensityUtil.dip2px(4), DensityUtil.dip2px(4), paint);
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }
}
