/*
 * Scroll listener that triggers loading more list data: each scroll callback records the list's
 * total item count on the SwipeRefreshView, and every scroll and every settle into idle calls
 * loadData whenever canLoadMore allows it.
 */
package com.media.editor.view.badlogic;

import android.widget.AbsListView;

class SwipeScrollListener implements AbsListView.OnScrollListener {
    final SwipeRefreshView refreshView;

    SwipeScrollListener(SwipeRefreshView view) {
        refreshView = view;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshView.itemCount = totalItemCount;
        if (refreshView.canLoadMore()) {
            refreshView.loadData();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && refreshView.canLoadMore()) {
            refreshView.loadData();
        }
    }
}
