/*
 * SwipeRefreshLayout that adds pull-up loading to a ListView placed as its first child. The first
 * layout that finds such a child keeps it, sets up a hidden footer and attaches a scroll listener.
 * Every ACTION_MOVE going through dispatchTouchEvent checks canLoadMore, and when it passes,
 * loadData marks the view loading and calls the OnLoadMoreListener; the caller must call
 * setLoading(false) afterwards before another load can start.
 */
package com.media.editor.view.badlogic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;

public class SwipeRefreshView extends SwipeRefreshLayout   {
    private static final String TAG = "dev01";
    boolean loadDataEnabled = true;
    int itemCount;

    /**
     * Inflated without a parent; it joins the list as a footer only through
     * setLoadDataEnable(true).
     */
    final View footerView;
    private boolean loading;
    private float downY;
    private float moveY;
    private float upY;
    private int footerHeight;
    private final int touchSlop;
    private ListView listView;
    private OnLoadMoreListener mListener;

    /**
     * 上拉加载的接口回调
     */
    public interface OnLoadMoreListener {

        void onLoadMore();
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = View.inflate(context, R.layout.view_footer, null);
        // 48dp in pixels, the footer height used while loading is enabled.
        footerHeight = Tools.dp2px(getContext(), 48f);
        // Minimum upward finger travel, in pixels, before a move counts as a pull-up in
        // canLoadMore.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerView.setOnClickListener(new FooterClickListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = ev.getY();
                if (canLoadMore()) {
                    loadData();
                }
                break;
            case MotionEvent.ACTION_UP:
                upY = getY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first layout that finds a ListView at child 0 sets it up; later layouts skip
        // this block.
        if (listView == null) {
            if (getChildCount() > 0) {
                if (getChildAt(0) instanceof ListView) {
                    listView = (ListView) getChildAt(0);

                    // Zero height and GONE so the footer takes no space until loading is enabled.
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
                    footerView.setLayoutParams(lp);
                    footerView.setVisibility(GONE);

                    attachScrollListener();
                }
            }
        }
    }


    /**
     * Needs listView, so call it only after a layout has found the ListView child. Enabling adds
     * the footer once, checked by getFooterViewsCount, which counts any footer, and gives it
     * footerHeight; disabling leaves it attached but 1 px tall and GONE.
     */
    public void setLoadDataEnable(boolean flag) {
        this.loadDataEnabled = flag;
        if (loadDataEnabled) {
            if (listView.getFooterViewsCount() < 1) {
                listView.addFooterView(footerView);
            }
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, footerHeight);
            footerView.setLayoutParams(lp);
            footerView.setVisibility(VISIBLE);
        } else {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
            footerView.setLayoutParams(lp);
            footerView.setVisibility(GONE);
            footerView.requestLayout();
            requestLayout();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // With downY reset to 0, downY - moveY is at most 0 for any non-negative moveY, so
        // canLoadMore stays false until a new ACTION_DOWN.
        if (!this.loading) {
            downY = 0;
            upY = 0;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {

        this.mListener = listener;
    }

    final void loadData() {
        if (mListener != null) {
            // Marked loading before the callback so further moves in the same gesture fail the
            // !loading check.
            setLoading(true);
            Logger2.i(TAG, "SwipeRefreshView--loadData-->加载数据");
            mListener.onLoadMore();
            listView.setSelection(listView.getLastVisiblePosition());
        }
    }

    private void attachScrollListener() {
        listView.setOnScrollListener(new SwipeScrollListener(this));
    }

    final boolean canLoadMore() {
        boolean condition = false;
        if (loadDataEnabled) {

            boolean isBottom = false;

            // e.g. downY 900, moveY 860, touchSlop 24: 40 >= 24 counts as a pull-up; a downward
            // drag gives a negative difference.
            boolean isPullUp = (downY - moveY) >= touchSlop;
            Logger2.i(TAG, "SwipeRefreshView--canLoadMore--mDownY-->" + downY);
            Logger2.i(TAG, "SwipeRefreshView--canLoadMore--mMoveY-->" + moveY);

            if (isPullUp) {
                Logger2.i(TAG, "SwipeRefreshView--canLoadMore--是上拉状态-->");
            }


            // Bottom when the last visible position plus one reaches itemCount, e.g. position 19
            // with itemCount 20.
            if (listView != null && listView.getLastVisiblePosition() + 1 >= itemCount) {
                isBottom = true;
            }
            condition = isPullUp && isBottom && !loading;
        }
        return condition;
    }

}
