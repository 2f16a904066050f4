/*
 * Tab click listener that moves SelectStockFragment's pager to the tapped index, reaching the
 * fragment through the StockTabCallback that created it.
 */
package com.media.editor.effect;

import com.media.editor.selectResoure.recyclerview.StockTabAdapter;

class StockTabClickListener implements StockTabAdapter.OnTabClickListener {

    final StockTabCallback owner;

    StockTabClickListener(StockTabCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(int index) {
            owner.fragment.stockPager.setCurrentItem(index);
    }
}
