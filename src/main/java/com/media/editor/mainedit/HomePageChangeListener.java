package com.media.editor.mainedit;

import androidx.viewpager.widget.ViewPager;

/**
 * Listens to the home page's inner pager (stickers, templates, tutorials). Coming to the templates page resumes its
 * template lists.
 */
class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private static final int TEMPLATE_PAGE = 1;
    final HomeFragment fragment;

    HomePageChangeListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == TEMPLATE_PAGE) {
            fragment.refreshFragment();
        }
    }
}
