/*
 * Restyles TabLayout tabs as the selection changes. The selected tab gets white bold text and a
 * visible indicator. A deselected tab gets half-transparent white (alpha 0x80) regular text and an
 * INVISIBLE indicator, which keeps its space. Reselecting a tab changes nothing.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.material.helper.TabHelper;
import com.media.editor.material.subtitle.TabLayoutHelper;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    final com.media.editor.material.fragment.DecorationFragment fragment;

    TabSelectionListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    public void onTabSelected(TabLayout.Tab tab) {
        TabLayoutHelper.setTabTextColorBold(tab, "#FFFFFF", true);
        TabHelper.setIndicatorVisibility(tab, View.VISIBLE);
    }

    public void onTabUnselected(TabLayout.Tab tab) {
        TabLayoutHelper.setTabTextColorBold(tab, "#80FFFFFF", false);
        TabHelper.setIndicatorVisibility(tab, View.INVISIBLE);
    }

    public void onTabReselected(TabLayout.Tab tab) {
    }
}
