/*
 * RecyclerView for the home grid that turns off over-scroll and ignores scrollBy calls. Finger
 * scrolling still works, because RecyclerView moves content internally rather than through its
 * public scrollBy. It reports vertical position in two ways: scrollOffset, kept by
 * RecycleScrollListener as a running sum of negated deltas, and getScollYDistance, which estimates
 * the offset from the first visible item of a two-column grid. The touch overrides only log the
 * result of the default handling.
 */
package com.media.editor.mainedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;

public class TMRecycleView extends RecyclerView {

    public TMRecycleView(Context context) {
        super(context);
        initScroller();
    }

    public TMRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }


    private FlingContract.FlingListener outFlingListener;

    public void setOutFling(FlingContract.FlingListener outFlingListener){
        this.outFlingListener = outFlingListener;
    }

    private float touchY;
    private OverScroller scroller;
    private boolean flinging = false;

    //禁用scrollBy滚动
    @Override
    public void scrollBy(int x, int y) {
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Called from both constructors. The scroll listener registered here keeps scrollOffset
     * updated from 0 on every scroll.
     */
    public void initScroller(){
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        scroller = new OverScroller(getContext());//滑动顺滑效果类
        this.addOnScrollListener(new RecycleScrollListener(this));
    }

    /**
     * Negative of the total vertical scroll since creation: 0 at the top, and -300 after scrolling
     * 300 px down.
     */
    int scrollOffset;

    public int getYStance(){
        return  getScollYDistance();
    }
    /**
     * 滑动的距离
     */
    public int getScollYDistance() {
        // Returns 0 when the layout manager is not a GridLayoutManager or no item is visible,
        // since those cases throw inside the try.
        try{
            GridLayoutManager manager = (GridLayoutManager)this.getLayoutManager();
            int position = manager.findFirstVisibleItemPosition();
            View firstVisiableChildView = manager.findViewByPosition(position);
            int itemHeight = firstVisiableChildView.getHeight();
            // Assumes two items per row, all of the same height. For example, first visible
            // position 6 with 200 px items and a top of -50 gives 3 × 200 + 50 = 650 px.
            return (position /2 ) * itemHeight - firstVisiableChildView.getTop();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result =  super.onTouchEvent(e);
        Logger2.i("210321t-TMRecycleView-onTouchEvent-mark->" +  result);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        boolean result =  super.onInterceptTouchEvent(e);
        Logger2.i("210321t-TMRecycleView-onInterceptTouchEvent-mark->" + result);
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        Logger2.i("210321t-TMRecycleView-dispatchTouchEvent-mark->" + result);
        return result;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, velocityY);
    }
}
