/*
 * Load-more hook for the template RecyclerView: each time the list asks for more items, it calls
 * the fragment's loadPage.
 */
package com.media.editor.mainedit;

import com.media.editor.view.recyclerview.LoadMoreRecyclerView;

class TemplateLoadMoreListener
implements LoadMoreRecyclerView.LoadMoreListener {
    final TemplateRvFragment fragment;

    TemplateLoadMoreListener(TemplateRvFragment templateRvFragment) {
        this.fragment = templateRvFragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.loadPage();
    }
}
