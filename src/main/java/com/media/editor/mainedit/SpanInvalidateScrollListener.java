/*
 * Scroll listener that calls invalidateSpanAssignments on the fragment's layout manager at every
 * scroll-state change, so item spans are worked out again as scrolling starts and stops.
 */
package com.media.editor.mainedit;

import androidx.recyclerview.widget.RecyclerView;

class SpanInvalidateScrollListener
extends RecyclerView.OnScrollListener {
    final TemplateRvFragment fragment;

    SpanInvalidateScrollListener(TemplateRvFragment templateRvFragment) {
        this.fragment = templateRvFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        this.fragment.layoutManager.invalidateSpanAssignments();
    }
}
