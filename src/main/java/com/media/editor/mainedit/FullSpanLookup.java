/*
 * Gives view type 1 the grid's full span count so that item fills a whole row; every other view
 * type takes one column.
 */
package com.media.editor.mainedit;

import androidx.recyclerview.widget.GridLayoutManager;

class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final TemplateRvNetFragment.FooterAdapter adapter;
    final GridLayoutManager layoutManager;

    FullSpanLookup(TemplateRvNetFragment.FooterAdapter fa, GridLayoutManager ret) {
        adapter = fa;
        layoutManager = ret;
    }

    @Override
    public int getSpanSize(int position) {
        int type = adapter.getItemViewType(position);
        // 1 为底部布局类型, 占满整行
        return type == 1 ? layoutManager.getSpanCount() : 1;
    }
}
