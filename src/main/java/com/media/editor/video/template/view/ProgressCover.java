/*
 * Draws a translucent white bar across the view whose width is the stored percentage of the view
 * width. setProgress stores the value and invalidates, so onDraw repaints. Zero draws nothing,
 * values below 100 round only the left corners, and 100 or more uses a single radius on all four
 * corners.
 */
package com.media.editor.video.template.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.badlogic.utils.Tools;

public class ProgressCover extends View {

    private int mProgress = 0;

    private Path path;

    public ProgressCover(Context context) {
        super(context);
        init();
    }

    public ProgressCover(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressCover(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Paint mPaint = null;

    private int radius = 0;

    private float[] radiusArray;
    private void init(){
        radius = Tools.dp2px(getContext(),24);
        // The eight radii are x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the left side is rounded, by 12 dp.
        radiusArray = new float[]{
                Tools.dp2px(getContext(), 12), Tools.dp2px(getContext(), 12),
                0,0,
                0,0,
                Tools.dp2px(getContext(), 12), Tools.dp2px(getContext(), 12)
        };
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#33ffffff"));
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mProgress == 0){
            return;
        }
        if (mProgress < 100) {
            RectF mBoundRecf = new RectF();
            mBoundRecf.left = 0;
            // Integer math multiplies before dividing so the result keeps precision: width 300 and
            // progress 45 give 13500 / 100 = 135 px, and the division truncates toward zero.
            mBoundRecf.right = (getWidth() * mProgress / 100);
            mBoundRecf.top = 0;
            mBoundRecf.bottom = getHeight();
            path = new Path();
            path.addRoundRect(mBoundRecf,radiusArray,Path.Direction.CCW);
            canvas.drawPath(path,mPaint);
        } else {
            // All four corners here take the 24 dp radius set in init.
            canvas.drawRoundRect(0, 0, getWidth() * mProgress / 100, getHeight(), radius, radius, mPaint);
        }

    }

    public void setProgress(int progress){
        mProgress = progress;
        invalidate();
    }
}
