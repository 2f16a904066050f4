/*
 * RecyclerView whose touch handling can be switched off by a flag, and that logs its scroll
 * changes and resets horizontal offset when vertical scrolling first leaves the top.
 */
package com.media.editor.view;

import android.content.Context;

import com.media.editor.record.RecordEditDialogFragment.MyScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;

public class MyRecycleView extends RecyclerView {

    /**
     * 默认是触摸可滚动
     * 触摸可滚动,true
     * 触摸不可滚动,false
     */
    private boolean touchEnabled = true;
    /**
     * Only stored here, by setMyScrollView.
     */
    MyScrollView scrollView;
    public void setMyScrollView(MyScrollView fatherScrollView)
    {
        this.scrollView = fatherScrollView;
    }
    public MyRecycleView(Context context) {
        super(context);
        Logger2.i("trace02", "MyRecycleView-MyRecycleView-con-1->");
        setupScrollListener();
    }

    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger2.i("trace02", "MyRecycleView-MyRecycleView-con-2->");
        setupScrollListener();
    }

    private void setupScrollListener() {
        // Only the one- and two-argument constructors attach this listener.
        setOnScrollListener(new MyRecycleViewScrollListener(this));
    }

    public MyRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置是否可以滚动
     */
    public void setScrollViewTouchMark(boolean touchEnabled) {
        // Takes effect on the next touch event.
        this.touchEnabled = touchEnabled;
    }

    /**
     * 获取是里面是否可以滚动
     * 返回true 可以滚动，false不可以滚动
     */
    public boolean getScrollViewTouchMark() {
        return this.touchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, the list does not consume the event, so it is offered to views further up
        // the hierarchy.
        if (touchEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean resu = false;

        // With touch disabled, false is returned without asking the superclass, so the list never
        // steals a gesture from its children.
        if (touchEnabled) {
            resu = super.onInterceptTouchEvent(ev);

            return resu;
        }

        return resu;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Logger2.i("trace02", "MyRecycleView-onScrollChanged-oldt->"+oldt+"-t->"+t);
        Logger2.i("trace02", "MyRecycleView-onScrollChanged-oldl->"+oldl+"-l->"+l);

        // Runs only on the step from scrollY 0 to a positive value. It puts x back to 0 and keeps
        // the current y, and calling super avoids this class's logging override.
        if (oldt == 0 && t > 0) {
            super.scrollTo(0, getScrollY());
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        Logger2.i("trace02", "MyRecycleView-scrollTo-y->"+y);

        super.scrollTo(x, y);
    }

    @Override
    public void setScrollY(int scrollY) {
        super.setScrollY(scrollY);
        Logger2.i("trace02", "MyRecycleView-setScrollY-y->"+scrollY);
    }
}
