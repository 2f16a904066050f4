/*
 * Gives every column of a GridLayoutManager to rows whose adapter view type is 1, the footer type,
 * and a single column to all other rows.
 */
package com.media.editor.mainedit;

import androidx.recyclerview.widget.GridLayoutManager;

class TemplateSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final TemplateCategoryFragment.TemplateAdapter adapter;
    final GridLayoutManager layoutManager;

    TemplateSpanSizeLookup(TemplateCategoryFragment.TemplateAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // footer items span all columns
        return adapter.getItemViewType(position) == 1
                ? layoutManager.getSpanCount() : 1;
    }

}
