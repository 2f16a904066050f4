package com.media.editor.mainedit;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Tells the grid how many columns each adapter item spans, based on the adapter's view type.
 */
class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final GridLayoutManager layoutManager;
    final TemplateRvFragment.TemplateAdapter adapter;

    GridSpanSizeLookup(TemplateRvFragment.TemplateAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        int viewType = adapter.getItemViewType(position);
        // view type 1 takes the whole row
        if (viewType == 1) {
            // With a span count of 3, a type 1 item fills all 3 columns, while every other type
            // takes one.
            return layoutManager.getSpanCount();
        } else {
            return 1;
        }
    }
}
