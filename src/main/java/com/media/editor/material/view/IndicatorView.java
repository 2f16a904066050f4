/*
 * Draws one dot per adapter page of a bound ViewPager, centred in the view. The selected page's
 * dot is white and the others are translucent white. setViewPager records the current item and
 * registers a page listener that updates it and redraws. onDraw reads the page count from the
 * adapter on every pass, so nothing is drawn until a pager with an adapter is set.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页圆点指示器：每页一个圆点，当前页的圆点高亮
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;
    private final float radius;
    private final float gap;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Radius 3 dp and gap 8 dp, converted to px once at construction.
        radius = 3 * density;
        gap = 8 * density;
    }

    /**
     * 跟随 viewPager 的页数和当前页
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        this.current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }
        // Width of the whole row: 3 dots with radius 3 and gap 8 px give 3*6 + 2*8 = 34 px. x then
        // starts at the centre of the first dot.
        float total = count * 2 * radius + (count - 1) * gap;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // 0x66FFFFFF is white with alpha 0x66.
            paint.setColor(i == current ? Color.WHITE : 0x66FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
