/*
 * Grid view that reports whether a layout pass has run since the most recent measure: onMeasure
 * clears the flag and onLayout sets it.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MGridView extends GridView {
    public MGridView(Context context) {
        super(context);
    }

    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MGridView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    private boolean layoutDone;

    /**
     * Returns false from the start of a measure until the next layout begins, and also before any
     * layout has happened.
     */
    public boolean getLayoutDone() {
        return layoutDone;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Set before super.onLayout, so the getter already reports true while children are being
        // laid out.
        layoutDone = true;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        layoutDone = false;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
