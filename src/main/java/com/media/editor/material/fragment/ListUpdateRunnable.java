/*
 * Replaces the subtitle list's pages with a single page holding the given items, then tells
 * pagerAdapter to redraw; clearing first leaves exactly one page.
 */
package com.media.editor.material.fragment;

import java.util.ArrayList;

class ListUpdateRunnable implements Runnable {
    final SubtitleListFragment owner;
    final ArrayList items;

    ListUpdateRunnable(SubtitleListFragment subtitleListFragment, ArrayList arrayList) {
        this.owner = subtitleListFragment;
        this.items = arrayList;
    }

    @Override
    public void run() {
        this.owner.pages.clear();
        this.owner.pages.add(this.items);
        this.owner.pagerAdapter.notifyDataSetChanged();
    }
}
