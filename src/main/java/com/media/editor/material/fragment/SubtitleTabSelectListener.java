package com.media.editor.material.fragment;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.material.helper.TabHelper;
import com.media.editor.material.subtitle.TabLayoutHelper;

    class SubtitleTabSelectListener implements TabLayout.OnTabSelectedListener {
        final FragmentSubtitleClassify owner; SubtitleTabSelectListener(FragmentSubtitleClassify outer) { this.owner = outer; }
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Selected tab gets opaque white bold text and its indicator shown; 0 is View.VISIBLE.
            TabLayoutHelper.setTabTextColorBold(tab, "#FFFFFF", true);
            TabHelper.setIndicatorVisibility(tab, 0);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Unselected tab gets translucent white plain text. 4 is View.INVISIBLE, so the
            // indicator keeps its space.
            TabLayoutHelper.setTabTextColorBold(tab, "#8CFFFFFF", false);
            TabHelper.setIndicatorVisibility(tab, 4);
            // Tab state is refreshed only on unselect, not on select.
            owner.setOtherFragmentsEnabled(false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {}
    }
