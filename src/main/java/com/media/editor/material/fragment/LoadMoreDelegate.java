/*
 * Asks the tutorial list fragment to request tutorials whenever the load-more recycler view
 * reports that it wants more items.
 */
package com.media.editor.material.fragment;

import com.media.editor.view.recyclerview.LoadMoreRecyclerView;

class LoadMoreDelegate implements LoadMoreRecyclerView.LoadMoreListener {
    final TutorialListFragment target;

    LoadMoreDelegate(TutorialListFragment target) {
        this.target = target;
    }

    @Override
    public void onLoadMore() {
        target.requestTutorials();
    }
}
