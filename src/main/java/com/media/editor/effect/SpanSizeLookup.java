/*
 * Tells the grid how many of its columns each adapter position takes, based on the view type the
 * tab's adapter reports.
 */
package com.media.editor.effect;

import androidx.recyclerview.widget.GridLayoutManager;

import com.media.editor.selectResoure.recyclerview.MediaGridAdapter;

/**
 * The grid's footer row spans all three columns; every media item takes one.
 */
class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final SelectChildBaseFragment fragment;

    SpanSizeLookup(SelectChildBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // Before the adapter exists, every position takes one column. A footer takes SPAN_COUNT,
        // so it fills a row by itself.
        if (fragment.adapter != null && fragment.adapter.getItemViewType(position) == MediaGridAdapter.VIEW_TYPE_FOOTER) {
            return SelectChildBaseFragment.SPAN_COUNT;
        }
        return 1;
    }
}
