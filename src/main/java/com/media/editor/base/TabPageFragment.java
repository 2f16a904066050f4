/*
 * Base for pages shown in a ViewPager with tabs: subclasses supply a layout and override whichever
 * empty hooks they need for scrolling, selection, reselection, visibility and view readiness.
 */
package com.media.editor.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.widget.TabTitleView;

public abstract class TabPageFragment extends Fragment {
    /**
     * Static, so every page instance shares one value.
     */
    public static boolean tabSelected = false;

    public abstract int getLayoutResId();

    public void onPageScrolled(ViewPager viewPager, int position, float positionOffset) {
    }

    public void onPageSelected(int position) {
    }

    public void onTabReselected() {
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    public void onViewReady(View view) {
    }

    public void selectTab(int position, boolean smooth) {
    }

    /**
     * Same as selectTab with smooth set to false, so it does nothing unless a subclass overrides
     * selectTab.
     */
    public void selectTabInstant(int position) {
        selectTab(position, false);
    }

    public void setOnTabClickListener(TabTitleView.TabListener tabListener) {
    }
}
