/*
 * Tab adapter click handler that records the clicked range, scrolls the item list to its first
 * item and highlights the tab.
 */
package com.media.editor.material;

import com.badlogic.utils.Logger2;
import com.media.editor.material.fragment.SubtitleTabAdapter;

class CutToTabListener implements SubtitleTabAdapter.OnTabClickListener {
    final CutToFragment fragment;

    CutToTabListener(CutToFragment cutToFragment) {
        fragment = cutToFragment;
    }

    @Override
    public void onTabClick(int position) {
        Logger2.i("wjw02", "CutToFragment-onTabClicked-position->" + position);
        try {
            fragment.selectedRange = fragment.ranges[position];
            fragment.moveToPosition(fragment.selectedRange.start, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Outside the try, so the tab is highlighted even when the range lookup or the scroll
        // failed.
        fragment.tabAdapter.selectTab(position);
    }
}
