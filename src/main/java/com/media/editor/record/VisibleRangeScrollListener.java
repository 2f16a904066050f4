/*
 * Records the list's visible range in the fragment on each scroll callback; scroll-state changes
 * are ignored.
 */
package com.media.editor.record;

import android.widget.AbsListView;

class VisibleRangeScrollListener implements AbsListView.OnScrollListener {
    final RecordEditDialogFragment fragment;

    VisibleRangeScrollListener(RecordEditDialogFragment recordEditDialogFragment) {
        fragment = recordEditDialogFragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.firstVisibleItem = firstVisibleItem;
        // Example: firstVisibleItem 4 with 3 visible items gives 4 + 3 - 1 = 6; with 0 visible
        // items, it becomes first minus one.
        fragment.lastVisibleItem = (firstVisibleItem + visibleItemCount) - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
