/*
 * RecyclerView that appends a footer row and asks a listener for more data when the user stops
 * scrolling at the end of the list. setAdapter wraps the caller's adapter in WrapperAdapter, which
 * adds one footer item while loading more is enabled and a FooterView is set. Each scroll-state
 * change posts a ScrollCheckTask, which reads the package-visible flags isLoading, noMore and
 * loadMoreEnabled. When the end is reached it marks a load as running, switches the footer to
 * STATE_LOADING and calls the listener. The caller ends the load with setNoMore, setFooterIdle or
 * showLoadFailed, and each of these clears isLoading so another load can start.
 */
package com.media.editor.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * 带加载更多的RecyclerView
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private ScrollListener mScrollListener;
    LoadMoreListener loadingListener;

    /**
     * Set by ScrollCheckTask before it calls onLoadMore and cleared by the three completion
     * methods; while true, no further load is requested.
     */
    boolean isLoading = false;
    /**
     * While true, ScrollCheckTask never requests a load; resetLoadMore sets it back to false.
     */
    boolean noMore = false;
    boolean loadMoreEnabled = true;

    public static final int TYPE_LOAD_MORE = 1000001;
    public static final int TYPE_NO_MORE = 1000002;

    private WrapperAdapter wrapperAdapter;
    /**
     * Must be set through setFootView before any method that changes footer state, since those
     * methods call it directly; while it is null, the wrapper also leaves out the footer row.
     */
    FooterView footView;

    /**
     * When false, onTouchEvent returns false without passing the event to RecyclerView, so the
     * user cannot drag the list.
     */
    private boolean canScroll = true;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    /**
     * Clears noMore and then returns the footer to the empty state, so the next idle scroll at the
     * end can load again.
     */
    public void resetLoadMore() {
        setNoMore(false);
        setFooterIdle();
    }

    public void showLoadFailed() {
        isLoading = false;
        footView.setState(FooterView.STATE_FAIL);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Posting defers the end-of-list check to a later turn of the UI thread's message queue,
        // after this callback has returned.
        post(new ScrollCheckTask(this, state));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (canScroll) {
            return super.onTouchEvent(e);
        } else {
            return false;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The caller's adapter is never set directly; RecyclerView only sees the wrapper, and
        // getAdapter returns the wrapper.
        wrapperAdapter = new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setFootView(FooterView footView) {
        this.footView = footView;
    }

    public void setLoadingListener(LoadMoreListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setLoadingMoreEnabled(boolean loadingMoreEnabled) {
        this.loadMoreEnabled = loadingMoreEnabled;
        // Re-enabling leaves the footer's current state unchanged.
        if (!loadingMoreEnabled) {
            footView.setState(FooterView.STATE_NORMAL);
        }
    }

    public void setNoMore(boolean noMore) {
        this.isLoading = false;
        this.noMore = noMore;
        footView.setState(this.noMore ? FooterView.STATE_NO_MORE : FooterView.STATE_NORMAL);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    public void setFooterIdle() {
        this.isLoading = false;
        footView.setState(FooterView.STATE_NORMAL);
    }

    public interface ScrollListener {
        /**
         * 滚动事件变换回调
         *
         * @param scrollState 滚动状态，
         * {@link RecyclerView#SCROLL_STATE_IDLE},
         * {@link RecyclerView#SCROLL_STATE_DRAGGING}, or
         * {@link RecyclerView#SCROLL_STATE_SETTLING}
         */
        void onScrollChanged(int scrollState);
    }

    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Adapter innerAdapter;

        public WrapperAdapter(Adapter adapter) {
            this.innerAdapter = adapter;
        }

        public Adapter getInnerAdapter() {
            return innerAdapter;
        }

        /**
         * The footer is always the last position, and it exists only under the same condition
         * getItemCount uses to add it.
         */
        public boolean isFooterPosition(int position) {
            return loadMoreEnabled && footView != null && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            if (loadMoreEnabled && footView != null) {
                // For example, an inner adapter with 10 items gives 11, with the footer at
                // position 10; with no inner adapter, the footer alone gives 1.
                return innerAdapter != null ? innerAdapter.getItemCount() + 1 : 1;
            } else {
                return innerAdapter != null ? innerAdapter.getItemCount() : 0;
            }
        }

        @Override
        public long getItemId(int position) {
            // The footer, and any position past the inner items, gets id -1.
            return innerAdapter != null && position < innerAdapter.getItemCount() ? innerAdapter.getItemId(position) : -1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooterPosition(position)) {
                return TYPE_LOAD_MORE;
            } else {
                // Inner view types are expected to stay below TYPE_LOAD_MORE, because the
                // lifecycle callbacks below route a holder to the inner adapter only when its type
                // is smaller.
                return innerAdapter != null && position < innerAdapter.getItemCount() ? innerAdapter.getItemViewType(position) : 0;
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            innerAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (innerAdapter != null && position < innerAdapter.getItemCount()) {
                innerAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOAD_MORE) {
                // The same FooterView instance is returned each time, sized to full width and 60
                // dp high.
                View footerView = footView.getView();
                footerView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, (int) dpToPx(60f)));
                return new FooterViewHolder(footerView);
            } else {
                return innerAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            innerAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            // When recycling fails, the footer holder is never kept; other holders defer to the
            // inner adapter.
            return holder.getItemViewType() < TYPE_LOAD_MORE ? innerAdapter.onFailedToRecycleView(holder) : false;
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && isFooterPosition(holder.getLayoutPosition())) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                // In a staggered grid the footer spans every column instead of sitting in one.
                p.setFullSpan(true);
            }
            if (holder.getItemViewType() < TYPE_LOAD_MORE) {
                innerAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (holder.getItemViewType() < TYPE_LOAD_MORE) {
                innerAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (holder.getItemViewType() < TYPE_LOAD_MORE) {
                innerAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Observers are registered on the inner adapter, so its notify calls reach the
            // RecyclerView directly, using inner positions.
            innerAdapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            innerAdapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (innerAdapter != null && position < innerAdapter.getItemCount()) {
                // An empty payload list means a full bind, so the two-argument overload is used.
                if (payloads.isEmpty()) {
                    innerAdapter.onBindViewHolder(holder, position);
                } else {
                    innerAdapter.onBindViewHolder(holder, position, payloads);
                }
            }
        }

        private class FooterViewHolder extends ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Returns the largest entry; the array must hold at least one value, since values[0] is read
     * first. Example: {4, 7, 5} gives 7.
     */
    int findMaxValue(int[] values) {
        int max = values[0];
        for (int v : values) {
            if (v > max) {
                max = v;
            }
        }
        return max;
    }

    /**
     * Converts density-independent pixels to pixels for the current display; for example, 60 dp at
     * density 2.0 gives 120.
     */
    private float dpToPx(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }
}
