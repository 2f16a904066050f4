/*
 * Keeps a CardRecycleView's offset field in step with horizontal scrolling of the RecyclerView it
 * listens to. Vertical deltas are ignored, and scroll-state changes only reach the superclass.
 */
package com.media.editor.view.cardrecycle;

import androidx.recyclerview.widget.RecyclerView;

class CardRecycleScrollListener extends RecyclerView.OnScrollListener {

    final CardRecycleView recycleView;
    int pendingScroll;

    CardRecycleScrollListener(CardRecycleView recycleView) {

        this.recycleView = recycleView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Each callback subtracts its dx. Scrolls of dx 30 and then 20 leave offset 50 lower
            // than it started.
            recycleView.offset -= dx;
    }
}
