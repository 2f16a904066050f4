/*
 * Keeps the owning TMRecycleView's scrollOffset in step with scrolling by subtracting each
 * vertical delta that RecyclerView reports.
 */
package com.media.editor.mainedit;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling down by dy = 30 px makes the offset 30 px more negative, so the value runs opposite to
 * the content's scroll position.
 */
class RecycleScrollListener extends RecyclerView.OnScrollListener {
    final TMRecycleView recycleView;
    RecycleScrollListener(TMRecycleView recycleView) {
        this.recycleView = recycleView;
    }

    int scrollAccum = 0;
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    //滑动时调用
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        //累减纵向滑动距离
        recycleView.scrollOffset = recycleView.scrollOffset - dy;
    }
}
