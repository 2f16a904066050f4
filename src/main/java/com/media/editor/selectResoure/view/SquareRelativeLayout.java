/*
 * A RelativeLayout that keeps its height equal to its width.
 */
package com.media.editor.selectResoure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /***
     * 将布局设置为宽高相等
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the height follow the same constraint:
        // a width of exactly 120 px yields a height of 120 px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
