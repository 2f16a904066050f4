package com.media.editor.material.helper;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.material.subtitle.TabLayoutHelper;

/**
 * Follows the pager with the text tabs: the page's tab turns bold in the selected colour with its
 * indicator, the others go back to the unselected look.
 */
class TextTabPageListener extends ViewPager.SimpleOnPageChangeListener {
    final TabHelper helper;
    final TabLayout tabLayout;
    final String selectedColor;
    final String unselectedColor;

    TextTabPageListener(TabHelper helper, TabLayout tabLayout, String selectedColor, String unselectedColor) {
        this.helper = helper;
        this.tabLayout = tabLayout;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            boolean selected = i == position;
            TabLayoutHelper.setTabTextColorBold(tab, selected ? selectedColor : unselectedColor, selected);
            TabHelper.setIndicatorVisibility(tab, selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
