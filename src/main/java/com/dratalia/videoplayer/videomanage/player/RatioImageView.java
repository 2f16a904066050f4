/*
 * Lets ImageView measure first, then keeps the measured width and sets the height from the
 * drawable's aspect ratio. keepRatio, true by default, turns this off, and refresh measures again
 * after a change.
 */
package com.dratalia.videoplayer.videomanage.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A cover picture that keeps its picture's width to height ratio when measured (when asked to).
 */
public class RatioImageView extends ImageView {
    private boolean keepRatio = true;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeepRatio(boolean keepRatio) {
        this.keepRatio = keepRatio;
    }

    /** Measures again with the current setting. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();
        // A missing drawable, or one with no intrinsic size such as a plain color, keeps
        // ImageView's size; this also avoids dividing by zero.
        if (!keepRatio || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        // Example: a width of 600 with a 1280x720 drawable gives 600*720/1280 = 337, as integer
        // division truncates.
        setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
    }
}
