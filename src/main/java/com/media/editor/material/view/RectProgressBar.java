/*
 * Draws progress as a white stroke that travels clockwise around the view's border, starting at
 * the top-left corner. setProgress stores a value read as a percentage and requests a redraw.
 * onDraw turns the view's perimeter into a drawn length through computeSegment, which returns the
 * side the stroke ends on and a coordinate on that side. It then rebuilds one shared Path from
 * every full side before that point plus the partial one. reset stores -1, for which
 * computeSegment returns no side, so nothing is drawn.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.editor.util.ScreenUtils;

/**
 * 矩形进度条，沿边框顺时针绘制进度
 */
public class RectProgressBar extends View {
    /**
     * Read as a percentage of the perimeter; 0 or less draws nothing, and -1 is what reset stores.
     */
    private int progress = 0;
    private int suggestedWidth;
    private int suggestedHeight;
    /**
     * Replaced in init by 4dp converted to pixels; the 20 only holds until then.
     */
    private int strokeWidth = 20;
    /**
     * Lines are drawn half a stroke in from the edges so the full stroke width stays inside the
     * view.
     */
    private int halfStroke = 0;

    private Paint paint = null;
    private Path path = null;

    public RectProgressBar(Context context) {
        this(context, null);
    }

    private boolean ready = false;

    /**
     * Called from the three-argument constructor, which the other two constructors chain to, so
     * every instance has its paint and path before its first draw.
     */
    private void init(Context context) {
        paint = new Paint();
        strokeWidth = ScreenUtils.dp2pxByDensity(context, 4.0F);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStrokeWidth(strokeWidth);   //设置画笔的线条宽度为strokeWidth
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        path = new Path();


        // Integer half: a 12px stroke gives 6, and an odd 9px stroke gives 4.
        halfStroke = strokeWidth / 2;

    }

    /**
     * 读取进度
     *
     * @return 进度值
     */
    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rectWidth = getMeasuredWidth();
        int rectHeight = getMeasuredHeight();
        //计算周长
        float perimeter = 2 * rectWidth + 2 * rectHeight;
        // The sides are walked clockwise from the top-left corner. The path is cleared at the
        // start of every draw and rebuilt from the current progress.
        path.reset();
        // The branch below is chosen only by segment.place; segment.length is an x coordinate on
        // the top and bottom sides and a y coordinate on the right and left sides.
        Segment segment = computeSegment(perimeter);
        // TOP: one line from the left edge to x = length.
        if (segment.place == Place.TOP) {
            path.moveTo(0, halfStroke);
            path.lineTo(segment.length, halfStroke);
            canvas.drawPath(path, paint);
        }
        // RIGHT: the full top side, then down the right side to y = length minus half a stroke. In
        // a 100x50 view at progress 50 the drawn length is 150, so length is 50.
        if (segment.place == Place.RIGHT) {
            path.moveTo(halfStroke, halfStroke);
            //第一条边先画满
            path.lineTo(getMeasuredWidth() - halfStroke, halfStroke);
            path.moveTo(getMeasuredWidth() - halfStroke, halfStroke);
            path.lineTo(getMeasuredWidth() - halfStroke, segment.length - halfStroke);
            canvas.drawPath(path, paint);
        }
        // BOTTOM: full top and right sides, then leftwards along the bottom to x = length, counted
        // from the left edge; for 100x50 at progress 70, length is 40.
        if (segment.place == Place.BOTTOM) {
            path.moveTo(halfStroke, halfStroke);
            //第一条边先画满
            path.lineTo(getMeasuredWidth() - halfStroke, halfStroke);
            path.moveTo(getMeasuredWidth() - halfStroke, halfStroke);
            //第二条边画满
            path.lineTo(getMeasuredWidth() - halfStroke, getMeasuredHeight() - halfStroke);
            path.moveTo(getMeasuredWidth() - halfStroke, getMeasuredHeight() - halfStroke);
            path.lineTo(segment.length, getMeasuredHeight() - halfStroke);
            canvas.drawPath(path, paint);
        }

        // LEFT: three full sides, then up the left side to y = length, counted from the top; for
        // 100x50 at progress 90, length is 30.
        if (segment.place == Place.LEFT) {
            path.moveTo(strokeWidth, halfStroke);
            //前三条边先画满
            path.lineTo(getMeasuredWidth() - halfStroke, halfStroke);
            path.moveTo(getMeasuredWidth() - halfStroke, halfStroke);
            path.lineTo(getMeasuredWidth() - halfStroke, getMeasuredHeight() - halfStroke);
            path.moveTo(getMeasuredWidth() - halfStroke, getMeasuredHeight() - halfStroke);
            path.lineTo(halfStroke, getMeasuredHeight() - halfStroke);
            path.moveTo(halfStroke, getMeasuredHeight() - halfStroke);
            // At 100 percent the length reaches 0, and the loop is closed at the top-left corner.
            if (segment.length > 0) {
                path.lineTo(halfStroke, segment.length );
            } else {
                path.lineTo(halfStroke, halfStroke);
            }
            canvas.drawPath(path, paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both stored sizes come from the same default sizing as the measured dimensions below;
        // drawing reads getMeasuredWidth and getMeasuredHeight, not these fields.
        suggestedWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        suggestedHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec));

    }

    /**
     * Result of computeSegment; place stays null when nothing should be drawn, and then none of
     * the onDraw branches match.
     */
    private class Segment {
        public Place place;
        public float length;
    }

    /**
     * 设置进度
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public RectProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public enum Place {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    public RectProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 计算进度条的位置
     *
     * @param perimeter 周长
     * @return 进度所在的边及该边上的长度
     */
    private Segment computeSegment(float perimeter) {
        //根据百分比计算 画了多长
        float drawedLength = perimeter * progress / 100;
        Segment segment = new Segment();
        //长度足够区分出 哪个边了
        if (drawedLength > getMeasuredWidth()) {
            // Length left after the full top side.
            float leftLength = drawedLength - getMeasuredWidth();
            if (leftLength > getMeasuredHeight()) {
                leftLength = leftLength - getMeasuredHeight();
                // After the top and right sides, anything beyond one more width lands on the left
                // side.
                if (leftLength > getMeasuredWidth()) {
                    segment.place = Place.LEFT;
                    // The stroke climbs the left side, so the end y is the height minus how far it
                    // has climbed.
                    segment.length =
                            getMeasuredHeight() - (leftLength - getMeasuredWidth());
                } else {
                    segment.place = Place.BOTTOM;
                    // The bottom side runs right to left, so the end x is the width minus the
                    // remainder.
                    segment.length = getMeasuredWidth() - leftLength;
                }

            } else {
                segment.place = Place.RIGHT;
                segment.length = leftLength;
            }
        } else {
            // Progress of 0 or less, including the -1 from reset, leaves place null.
            if(drawedLength>0&&drawedLength<=getMeasuredWidth()) {
                segment.place = Place.TOP;
                segment.length = drawedLength;
            }
        }
        return segment;
    }


    /**
     * Stores the values; the next onMeasure overwrites both fields.
     */
    public void setSuggestedSize(int width, int height){
        this.suggestedWidth = width;
        this.suggestedHeight = height;
    }
    public void reset() {
        if (path != null) {
            // -1 gives a negative drawn length, so the view stays empty until setProgress is
            // called again.
            progress = -1;
            path.reset();
        }
        postInvalidate();
    }

}
