/*
 * Lays out adapter items in equal-width columns and scrolls them vertically by the offset kept in
 * DragController. Each measure pass builds every item's bounds from that offset into its
 * GridLayoutParams, and layout places the views there. The grid takes every touch itself, feeds it
 * to a gesture detector and requests a layout. A long click starts a platform drag, whose events
 * DragListener passes to the controller.
 */
package com.alvilix.draggridview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;

/**
 * 可拖拽排序的网格视图
 */

public class DragGridView extends ViewGroup{
    private static final int DEFAULT_COLUMN_COUNT = 6;
    Handler handler = new LayoutHandler(this);
    DragController controller = new DragController(handler); //拖拽控制器
    GridAdapter adapter;


    ItemViewPool viewPool = new ItemViewPool();

    DataSetObserver dataObserver = new GridDataObserver(this);

    /**
     * The column count, 3 by default, goes straight into the controller. The detector can be built
     * here because field initializers such as gestureListener run after super() and before this
     * call.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DragGirdView);
        int column = ta.getInteger(R.styleable.DragGirdView_column_num, 3);
        controller.columnCount = column;
        ta.recycle();

        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    public DragGridView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof GridLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing is placed while item animations run, so views keep the translations those
        // animations apply.
        if (adapter == null || adapter.getCount() == 0 || controller.isAnimating()) {
            return;
        }

        int first = controller.getFirstVisible();
        int last= controller.getLastVisible();
        for (int i = first; i <= last; i++) {
            GridAdapter.ItemHolder holder = viewPool.obtainHolder(i, this);
            GridLayoutParams lp = (GridLayoutParams) holder.itemView.getLayoutParams();
            // Translation is cleared before the view is placed at its stored bounds, where
            // animateItemTo already sent it.
            ViewCompat.setTranslationX(holder.itemView, 0);
            ViewCompat.setTranslationY(holder.itemView, 0);
            holder.itemView.layout(lp.left, lp.top, lp.right, lp.bottom);
            holder.itemView.setOnLongClickListener(longClickListener);
            this.setOnDragListener(dragListener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        applyMeasuredSize(widthMeasureSpec, heightMeasureSpec);
        if (adapter == null || adapter.getCount() == 0 || controller.isAnimating()) {
            return;
        }

        // A width of 1080 with 3 columns gives 360 px items. Item 0 is measured at that width with
        // unspecified height to find the row height used for scrolling.
        int itemWidth = getMeasuredWidth() / controller.getColumnCount();
        GridAdapter.ItemHolder holder0 = viewPool.obtainHolder(0, this);
        measureChildWithMargins(holder0.itemView
                , MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY)
                , 0
                , MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                , 0
        );
        int itemHeight = holder0.itemView.getMeasuredHeight();

        controller.setItemSize(itemWidth, itemHeight);
        controller.setContainerSize(getMeasuredWidth(), getMeasuredHeight());
        for (int i = controller.getFirstVisible(); i <= controller.getLastVisible(); i++) {
            GridAdapter.ItemHolder holder = viewPool.obtainHolder(i, this);
            if (holder.itemView.getVisibility() == View.GONE) {
                continue;
            }
            measureChildWithMargins(holder.itemView
                    , MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY)
                    , 0
                    , MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.UNSPECIFIED)
                    , 0
            );
            // Each item's bounds use its own measured height, but rows are spaced by item 0's
            // height through getItemY.
            itemHeight = holder.itemView.getMeasuredHeight();
            GridLayoutParams lp = new GridLayoutParams(itemWidth, itemHeight);
            // Position 4 in 3 columns of 360 px gets left 360; its top comes from its row and the
            // offset.
            lp.leftMargin = (i % controller.columnCount) * lp.width;
            lp.topMargin = (int)controller.getItemY(i);
            lp.left = lp.leftMargin;
            lp.top = lp.topMargin;
            lp.right = lp.left + lp.width;
            lp.bottom = lp.topMargin + lp.height;
            holder.itemView.setLayoutParams(lp);
        }
    }

    float touchStartX;
    float touchStartY;
    float lastTouchX;
    float lastTouchY;
    GestureDetectorCompat gestureDetector;

    /**
     * Children get no touches; clicks reach them through performClick and performLongClick in the
     * gesture listener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = lastTouchX = ev.getX();
                touchStartY = lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                controller.animateBack(this);
                break;
            default:
                break;
        }
        // A layout on every event lets the next measure pass apply any offset the scroll changed.
        requestLayout();
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    GestureDetector.OnGestureListener gestureListener = new DragGestureListener(this);

    View.OnLongClickListener longClickListener = new LongClickListener(this);

    View.OnDragListener dragListener = new DragListener(this);


    boolean isDragging = false;

    /**
     * adapter must not be null. The row count uses the column count read in initAttributes.
     */
    public void setAdapter(GridAdapter adapter) {
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        this.adapter.registerObserver(dataObserver);
        viewPool.setAdapter(this.adapter);
        controller.setGridSize(controller.getColumnCount(), this.adapter.getCount());
        requestLayout();
    }

    @Override
    protected GridLayoutParams generateDefaultLayoutParams() {
        return new GridLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public GridLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GridLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new GridLayoutParams(p);
    }

    /**
     * AT_MOST and EXACTLY specs give their size; an unspecified spec gives the view's minimum
     * size.
     */
    private void applyMeasuredSize(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = ViewCompat.getMinimumWidth(this);
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = ViewCompat.getMinimumHeight(this);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * left, top, right and bottom are an item's bounds in grid coordinates. onMeasure sets them
     * and scrollContent shifts them, and they serve both layout and hit testing.
     */
    public static class GridLayoutParams extends MarginLayoutParams {

        int left;
        int top;
        int right;
        int bottom;

        public GridLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public GridLayoutParams(int width, int height) {
            super(width, height);
        }

        public GridLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
