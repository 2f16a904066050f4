/*
 * Scroll listener attached by MyRecycleView that keeps a reference to it while both callbacks only
 * defer to the default behaviour.
 */
package com.media.editor.view;

import androidx.recyclerview.widget.RecyclerView;

class MyRecycleViewScrollListener extends RecyclerView.OnScrollListener {
    final MyRecycleView recycleView;

    MyRecycleViewScrollListener(MyRecycleView recycleView) {
        this.recycleView = recycleView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Adds nothing to the default state-change handling.
        super.onScrollStateChanged(recyclerView, newState);

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

    }
}
