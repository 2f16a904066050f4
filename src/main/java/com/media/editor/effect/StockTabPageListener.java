/*
 * Pager listener that mirrors page changes onto the tab strip. Selecting a page marks the same
 * index in the tab adapter and scrolls the tab list to it, and scroll callbacks are ignored.
 */
package com.media.editor.effect;

import androidx.viewpager.widget.ViewPager;

class StockTabPageListener implements ViewPager.OnPageChangeListener {

    final SelectStockFragment fragment;

    StockTabPageListener(SelectStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Until the tab response builds the adapter, page changes are not mirrored.
        if (fragment.tabAdapter != null) {
            fragment.tabAdapter.setSelectedIndex(position);
            fragment.stockTabView.scrollToPosition(position);
        }
    }
}
