/*
 * Page listener for the category pager that coordinates with IdeaParentFragment through its shared
 * fields. The first scroll-state change after a selection records the page the swipe started from.
 * onPageSelected then marks the favorites tab, skips one programmatic selection flagged by
 * suppressSelect, collapses the home app bar and logs the swipe direction with the category id.
 */
package com.media.editor.mainedit;

import android.view.View;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.util.EventLogger;

import java.util.HashMap;

class TemplatePageChangeListener implements ViewPager.OnPageChangeListener {
    final IdeaParentFragment fragment;

    TemplatePageChangeListener(IdeaParentFragment ideaParentFragment) {
        fragment = ideaParentFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the first state change of a gesture records startPosition; onPageSelected sets
        // pageIdle back to true.
        if (this.fragment.pageIdle) {
            IdeaParentFragment ideaParentFragment = this.fragment;
            ideaParentFragment.startPosition = ideaParentFragment.viewPager.getCurrentItem();
            this.fragment.pageIdle = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        boolean selected = position == 0;
        this.fragment.favoriteTab.setSelected(selected);
        this.fragment.pageIdle = true;
        // Selecting favorites while tabs are hidden clears keepTabs, which
        // updateTabVisibility then resets.
        if (position == 0 && this.fragment.tabLayout.getVisibility() == View.GONE) {
            this.fragment.keepTabs = false;
        }
        // The flag is cleared on the first selection after it was set, and that selection is
        // neither logged nor allowed to collapse the app bar.
        if (this.fragment.suppressSelect) {
            this.fragment.suppressSelect = false;
            return;
        }
        if (this.fragment.getParentFragment() != null && this.fragment.getParentFragment() instanceof HomeFragment) {
            ((HomeFragment)this.fragment.getParentFragment()).collapseAppBar();
        }
        try {
            // Example: a swipe from page 2 to 3 logs right and one from 2 to 1 logs left; attr is
            // the id of the new page, which is "-1" for favorites.
            HashMap<String, String> map = new HashMap<String, String>();
            // When position equals startPosition, no action key is logged.
            if (position > this.fragment.startPosition) {
                map.put("action", "right");
            } else if (position < this.fragment.startPosition) {
                map.put("action", "left");
            }
            map.put("attr", this.fragment.templates.get(position).id);
            EventLogger.logEvent(this.fragment.getContext(), "ve_template_all_swipe", map);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
