/*
 * Tab strip click handler that records the clicked range on CutToFragment and scrolls the item
 * list to that range's first item.
 */
package com.media.editor.material;

import com.badlogic.utils.Logger2;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

class CutToTabClickListener implements SmartTabLayout.OnTabClickListener {
    final CutToFragment fragment;

    CutToTabClickListener(CutToFragment cutToFragment) {
        fragment = cutToFragment;
    }

    @Override
    public void onTabClicked(int position) {
        Logger2.i("wjw02", "CutToFragment-onTabClicked-position->" + position);
        // An invalid position throws at the array access, so selectedRange stays unchanged and no
        // scroll happens.
        try {
            fragment.selectedRange = fragment.ranges[position];
            fragment.moveToPosition(fragment.selectedRange.start, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
