/*
 * End-of-list check that LoadMoreRecyclerView posts on each scroll-state change. Only the idle
 * state is checked, and only when a listener exists, no load is running and loading more is
 * enabled. In that case it finds the last visible adapter position and starts a load if the end
 * has been reached.
 */
package com.media.editor.view.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

class ScrollCheckTask implements Runnable {

    final LoadMoreRecyclerView recyclerView;
    final int scrollState;

    ScrollCheckTask(LoadMoreRecyclerView recyclerView, int state) {
        this.recyclerView = recyclerView;
        this.scrollState = state;
    }

    @Override
    public void run() {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (recyclerView.loadingListener != null
                    && !recyclerView.isLoading
                    && recyclerView.loadMoreEnabled) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastVisibleItemPosition;
                // GridLayoutManager is a LinearLayoutManager, so this branch and the final branch
                // make the same call; the else branch assumes a LinearLayoutManager.
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager)
                            .findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // A staggered grid reports one last visible position per span, and the largest
                    // is the one nearest the end. Example: spans reporting {18, 20} yield 20.
                    int[] into = new int[((StaggeredGridLayoutManager) layoutManager)
                            .getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager)
                            .findLastVisibleItemPositions(into);
                    lastVisibleItemPosition = recyclerView.findMaxValue(into);
                } else {
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                            .findLastVisibleItemPosition();
                }

                // The adapter here is the wrapper, so its count includes the footer. Example: 20
                // inner items give a count of 21, and a last visible position of 20 meets the
                // threshold of 20; the child-count check and noMore must also pass.
                if (layoutManager.getChildCount() > 0
                        && lastVisibleItemPosition >= recyclerView.getAdapter()
                        .getItemCount() - 1
                        && recyclerView.getAdapter().getItemCount() >= layoutManager
                        .getChildCount() && !recyclerView.noMore) {
                    // isLoading is set before the listener is called, so a scroll-state change
                    // during the load does not request another.
                    recyclerView.isLoading = true;
                    recyclerView.footView.setState(FooterView.STATE_LOADING);
                    recyclerView.loadingListener.onLoadMore();
                }
            }
        }
    }
}
