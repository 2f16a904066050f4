/*
 * Gives a view a rounded-rectangle outline at its own top-left, sized from its visible area but
 * never smaller than its measured size.
 */
package com.media.editor.material.helper;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角矩形轮廓提供者类。
 * <p>
 * {@link RoundRectOutlineProvider} 用于提供具有圆角的视图轮廓。
 * 它使用指定的半径生成圆角矩形的轮廓。
 *
 * @see ViewOutlineProvider
 */
public class RoundRectOutlineProvider extends ViewOutlineProvider {

    /** 圆角半径 */
    private float radius;

    /**
     * 构造函数
     *
     * @param radius 圆角半径
     */
    public RoundRectOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect();
        // The global visible rect covers only the on-screen part of the view, so a clipped view
        // reports less than its real size. That is why the measured size is compared below.
        view.getGlobalVisibleRect(rect);

        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();

        int boundLeft = rect.left;
        int boundRight = rect.right;
        int boundTop = rect.top;
        int boundBottom = rect.bottom;
        int curWidth = boundRight - boundLeft;
        int curHeight = boundBottom - boundTop;
        // When no width is visible, the method returns without setting the outline.
        if (curWidth == 0) {
            return;
        }
        int w = curWidth;
        int h = curHeight;
        // Example: a 300x200 view half scrolled off shows a 150x200 rect, so w becomes 300 and h
        // stays 200.
        if (measuredWidth > 0 && (boundRight - boundLeft < measuredWidth)) {
            w = measuredWidth;
        }
        if (measuredHeight > 0 && (boundBottom - boundTop < measuredHeight)) {
            h = measuredHeight;
        }
        // Starts at 0,0 in the view's own coordinates, wherever the view sits on screen.
        Rect curRect = new Rect(0, 0, w - 0, h - 0);
        outline.setRoundRect(curRect, radius);
    }
}
