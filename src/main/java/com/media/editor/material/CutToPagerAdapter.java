/*
 * ViewPager adapter whose page count and titles come from CutToFragment's ranges array, each page
 * being a new CutToItemFragment keyed by its position.
 */
package com.media.editor.material;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.media.editor.mainedit.CutToItemFragment;

/**
 * 内部ViewPagerAdapter
 */
class CutToPagerAdapter extends FragmentStatePagerAdapter {
    final CutToFragment fragment;

    CutToPagerAdapter(CutToFragment cutToFragment, FragmentManager fm) {
        super(fm);
        fragment = cutToFragment;

    }

    @Override
    public Fragment getItem(int i) {
        CutToItemFragment candyShapeFragment = new CutToItemFragment();
        // The page index is passed as a decimal string, e.g. page 2 gets "2", with 0 as the second
        // argument on every page.
        candyShapeFragment.setData("" + i, 0);
        return candyShapeFragment;
    }

    @Override
    public int getCount() {
        return fragment.ranges.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An out-of-range position or a null array or entry is caught and yields an empty title
        // instead of throwing into the tab strip.
        try {
            return fragment.ranges[position].label;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
