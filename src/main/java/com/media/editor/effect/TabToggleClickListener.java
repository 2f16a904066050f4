package com.media.editor.effect;

import android.view.View;

import com.media.editor.util.LanguageUtil;

class TabToggleClickListener implements View.OnClickListener {
    private final SelectFragment fragment;

    TabToggleClickListener(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // On the stock tab (tabState 1) a click only switches to the album tab and jumps to the first page. For Persian
        // it jumps to the last page instead: 3 pages gives index 2.
        if (fragment.tabState == 1) {
            fragment.tabState = 0;
            fragment.updateTabAlpha();
            if (fragment.channels != null) {
                fragment.viewPager.setCurrentItem(LanguageUtil.isPersian() ? fragment.channels.size() - 1 : 0);
            }
            return;
        }
        if (fragment.rippleLayout == null) return;
        // Toggles the panel, rotating the arrow over 300 ms to -180 on expand and back to 0 on
        // collapse. The stock tab is GONE for the image-only type or in extract mode. Otherwise it follows the panel
        // state.
        if (fragment.rippleLayout.getVisibility() == View.VISIBLE) {
            fragment.albumOpenImg.animate().rotation(0).setDuration(300).start();
            fragment.rippleLayout.hideRipple();
            fragment.radioGroup.setVisibility(View.VISIBLE);
            fragment.stockVideoLayout.setVisibility(fragment.showTabType != SelectFragment.TYPE_THIRD && !fragment.extractMode ? View.VISIBLE : View.GONE);
        } else {
            fragment.albumOpenImg.animate().rotation(-180).setDuration(300).start();
            fragment.rippleLayout.showRipple();
            fragment.radioGroup.setVisibility(View.INVISIBLE);
            fragment.stockVideoLayout.setVisibility(fragment.showTabType != SelectFragment.TYPE_THIRD && !fragment.extractMode ? View.INVISIBLE : View.GONE);
        }
    }
}
