package com.alvilix.draggridview;

import android.database.DataSetObserver;

/**
 * Any change of the adapter's data only schedules a layout pass of the grid.
 */
class GridDataObserver extends DataSetObserver {
    final DragGridView view;

    GridDataObserver(DragGridView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.requestLayout();
    }

    @Override
    public void onInvalidated() {
        view.requestLayout();
    }
}
