/*
 * Fits content of a given width and height inside the rectangle a subclass returns from
 * getContentBounds, keeping the aspect ratio and centering the result. It also converts points and
 * rectangles between content coordinates and that fitted display rectangle. The fitted rectangle
 * is cached: the mapping methods reuse it, while refresh and getFittedRect recompute it, and
 * refresh then reports the new size to the listener. Changing the content size or the bounds does
 * not clear the cache, so call refresh afterwards.
 */
package com.qihoo.qme.view;

import android.graphics.Point;
import android.graphics.Rect;

import app.editor.tool.Tool;

/**
 * 显示对象尺寸适配
 */
public abstract class ContentFitter
{
    private Tool display;
    /** 内容宽高*/
    private int contentWidth;
    private int contentHeight;
    /** 适配处理后的显示内容矩形*/
    private Rect cachedRect;
    /** 监听矩形变化回调*/
    private SizeListener listener;

    public ContentFitter() {
    }

    /**
     * 获取显示的宽高
     * @return 显示内容区域
     */
    public abstract Rect getContentBounds();

    public void setContentSize(int w, int h) {
        contentWidth = w;
        contentHeight = h;
    }

    /**
     * 根据给出节点点坐标进行适配处理
     * @param point 点表示点对应当前显示的坐标节点
     * @return 返回适配处理后的点信息
     */
    public Point transformPoint(Point point) {
        // Maps a display point into content coordinates: the point is taken relative to the fitted
        // rectangle and scaled by content size over fitted size. With fitted (55,0,944,500) and
        // content 1920x1080, the point (499,250) gives dx 444, so x = round(444*1920/889) = 959
        // and y = round(250*1080/500) = 540.
        Rect fit = computeRect(false);
        Rect au = new Rect(0, 0, contentWidth, contentHeight);
        return projectPoint(au, fit, point);
    }

    public void refresh() {
        // Recomputed before notifying so the listener sees the current fitted size; cachedRect is
        // non-null after this call.
        computeRect(true);

        SizeListener l = listener;
        if (l != null) {
            l.onSizeChanged(cachedRect.width(), cachedRect.height());
        }
    }

    public Tool getDisplay() {
        return display;
    }

    /**
     * 重新计算并返回显示内容矩形
     * @return 返回显示内容矩形
     */
    public Rect getFittedRect()
    {
        return computeRect(true);
    }

    public void setDisplay(Tool display) {
        this.display = display;
    }

    /**
     * 根据显示矩形对矩形数据进行转换和适配
     * @return 适配后的矩形数据
     */
    public Rect transformRect(Rect rect) {
        Rect fit = computeRect(false);
        Rect au = new Rect(0, 0, contentWidth, contentHeight);
        return projectRect(au, fit, rect);
    }

    public void setListener(SizeListener listener) {
        this.listener = listener;
    }

    public SizeListener getListener() {
        return listener;
    }

    /**
     * 节点的点转换为显示的点
     * @param point 点表示点对应当前显示的坐标节点
     * @return 根据适配比例转换点数据
     */
    public Point mapPoint(Point point) {
        // Opposite direction to transformPoint: scales a content point by fitted size over content
        // size, then offsets it by the fitted rectangle's top-left.
        return projectPoint(computeRect(false), new Rect(0, 0, contentWidth, contentHeight), point);
    }

    /**
     * 显示的矩形转换为节点的矩形数据
     * @param rect 根据对应比例转换为节点的矩形数据
     * @return 转换得到的节点的矩形数据
     */
    public Rect mapRect(Rect rect) {
        return projectRect(computeRect(false), new Rect(0, 0, contentWidth, contentHeight), rect);
    }

    private static int scaleValue(int value, int scaler, int resizer) {
        // The float cast keeps the fraction that integer division would drop before rounding.
        return Math.round(value * (float)scaler / resizer);
    }

    /**
     * 根据显示器大小计算矩形自适应矩形（保持宽高比）
     * @param bounds 显示器大小信息
     * @param fit 窗口大小信息
     * @return 返回自适应的矩形大小
     */
    private static Rect computeFit(Rect bounds, Rect fit) {
        int fitWidth = bounds.width();
        int fitHeight = bounds.height();
        int fitLimitWidth = fit.width();
        int fitLimitHeight = fit.height();

        // Tries the full bounds width first and derives the height from the aspect ratio; if that
        // exceeds the bounds height, the height is pinned and the width derived instead. Take
        // bounds 1000x500 with content 1920x1080, giving a fit of 1919x1079: the height would be
        // round(1000*1079/1919) = 562, which is over 500. So the height becomes 500, the width
        // round(500*1919/1079) = 889, and x = left + 55.
        int newHeight = scaleValue(fitWidth, fitLimitHeight, fitLimitWidth);
        int newWidth = fitWidth;
        if (newHeight > fitHeight) {
            newHeight = fitHeight;

            newWidth = scaleValue(fitHeight, fitLimitWidth, fitLimitHeight);
        }

        int x = bounds.left + ((fitWidth - newWidth) / 2);
        int y = bounds.top + ((fitHeight - newHeight) / 2);
        return new Rect(x, y, x + newWidth, y+newHeight);
    }

    /**
     * 获取适配前后矩形在适配后宽高内显示的点
     * @param lrect 适配前窗口的矩形大小
     * @param rrect 适配后窗口的矩形大小
     * @param lhs 在适配前窗口大小的点坐标
     * @return 根据适配比例转换后的点坐标
     */
    private static Point projectPoint(Rect lrect, Rect rrect, Point lhs) {
        int originalWidth = lrect.width();
        int originalHeight = lrect.height();
        int newWidth = rrect.width();
        int newHeight = rrect.height();

        int dx = lhs.x - rrect.left;
        int dy = lhs.y - rrect.top;
        int x = Math.round(scaleValue(dx, originalWidth, newWidth));
        int y = Math.round(scaleValue(dy, originalHeight, newHeight));

        Point out = new Point(x, y);
        out.offset(lrect.left, lrect.top);
        return out;
    }

    /**
     * 获取显示内容在新的宽高上显示的矩形
     * @param lrect 适配前窗口矩形
     * @param rrect 适配后窗口矩形
     * @param lhs 适配前矩形的内容大小
     * @return 转换后在适配后窗口大小内显示的矩形
     */
    static Rect projectRect(Rect lrect, Rect rrect, Rect lhs) {
        Point a = projectPoint(lrect, rrect, new Point(lhs.left, lhs.top));
        Point b = projectPoint(lrect, rrect, new Point(lhs.right, lhs.bottom));

        return new Rect(a.x, a.y, b.x, b.y);
    }

    /**
     * 计算显示的内容的适应区域矩形
     * @param recompute 是否需要重新计算调整
     * @return 返回当前显示的Rect区域
     */
    private Rect computeRect(boolean recompute) {
        if (recompute || cachedRect == null) {
            Rect bounds = getContentBounds();
            // The aspect ratio comes from a rectangle one pixel smaller than the content on each
            // axis.
            Rect fit = new Rect(0, 0, contentWidth-1, contentHeight-1);

            cachedRect = computeFit(bounds, fit);
        }

        return cachedRect;
    }
}
