/*
 * A FrameLayout base that reports size changes to subclasses and holds per-item data. onMeasure
 * calls the onSizeMeasured hook only when the spec size differs from the last one recorded, and
 * the hook runs before super.onMeasure, so children are not yet measured. Both constructors set
 * the -3 sentinel and then call initView. Because they call it during construction, a subclass
 * override runs before that subclass's own field initializers. The PipSplitView data, four drag
 * views and drag flag are only stored here, for subclasses to use.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.simpleEdit.PipSplitView;

public class SplitItemViewFrame extends FrameLayout {
    private PipSplitView selfSplitSingleData;
    // -3 marks that no size has been measured yet
    int lastWidth, lastHeight;
    public boolean touchable = false;
    SplitDragView dragView1, dragView2, dragView3, dragView4;
    protected boolean dragEnabled = false;

    public SplitItemViewFrame(@NonNull Context context) {
        super(context);
        lastWidth = -3;
        lastHeight = -3;
        initView(context);

    }

    /**
     * Empty hook for subclasses, called once from whichever constructor is used.
     */
    protected void initView(Context context) {
    }

    public void setDragViews(boolean dragEnabled, SplitDragView dragView1, SplitDragView dragView2, SplitDragView dragView3, SplitDragView dragView4) {
        this.dragEnabled = dragEnabled;
        this.dragView1 = dragView1;
        this.dragView2 = dragView2;
        this.dragView3 = dragView3;
        this.dragView4 = dragView4;

    }

    public PipSplitView getSelfSplitSingleData() {
        return selfSplitSingleData;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Spec sizes are never negative, so the first pass always fires the hook. A later 1080x600
        // pass after a 1080x600 pass does not.
        if (lastWidth != width || lastHeight != height) {
            lastWidth = width;
            lastHeight = height;
            onSizeMeasured(width, height);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Default does nothing; receives the new spec width and height.
     */
    protected void onSizeMeasured(int width, int height) {

    }

    public void setSplitSingleData(PipSplitView splitSingleData) {
        this.selfSplitSingleData = splitSingleData;
    }

    public SplitItemViewFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        lastWidth = -3;
        lastHeight = -3;
        initView(context);

    }
}
