package com.media.editor.material.fragment;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.material.helper.TabHelper;
import com.media.editor.material.subtitle.TabLayoutHelper;

    class SubtitleTabSelectListener implements TabLayout.OnTabSelectedListener {
        final FragmentSubtitleClassify owner; SubtitleTabSelectListener(FragmentSubtitleClassify outer) { this.owner = outer; }
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Selected tab gets opaque white bold text and its indicator shown.
            TabLayoutHelper.setTabTextColorBold(tab, "#FFFFFF", true);
            TabHelper.setIndicatorVisibility(tab, View.VISIBLE);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Unselected tab gets translucent white plain text. The indicator goes INVISIBLE, so it
            // keeps its space.
            TabLayoutHelper.setTabTextColorBold(tab, "#8CFFFFFF", false);
            TabHelper.setIndicatorVisibility(tab, View.INVISIBLE);
            // Tab state is refreshed only on unselect, not on select.
            owner.setOtherFragmentsEnabled(false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {}
    }
