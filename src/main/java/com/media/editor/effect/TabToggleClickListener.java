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
        // In resultMode 1 a click only switches to mode 0 and jumps to the first page. For Persian
        // it jumps to the last page instead: 3 pages gives index 2.
        if (fragment.resultMode == 1) {
            fragment.resultMode = 0;
            fragment.updateTabAlpha();
            if (fragment.pageList != null) {
                fragment.viewPager.setCurrentItem(LanguageUtil.isPersian() ? fragment.pageList.size() - 1 : 0);
            }
            return;
        }
        if (fragment.collapsePanel == null) return;
        // Toggles the panel, rotating the arrow over 300 ms to -180 on expand and back to 0 on
        // collapse. The fab is GONE in tabMode 3 or when locked. Otherwise it follows the panel
        // state.
        if (fragment.collapsePanel.getVisibility() == View.VISIBLE) {
            fragment.arrowIcon.animate().rotation(0).setDuration(300).start();
            fragment.collapsePanel.collapse();
            fragment.tabBar.setVisibility(View.VISIBLE);
            fragment.fabView.setVisibility(fragment.tabMode != 3 && !fragment.locked ? View.VISIBLE : View.GONE);
        } else {
            fragment.arrowIcon.animate().rotation(-180).setDuration(300).start();
            fragment.collapsePanel.expand();
            fragment.tabBar.setVisibility(View.INVISIBLE);
            fragment.fabView.setVisibility(fragment.tabMode != 3 && !fragment.locked ? View.INVISIBLE : View.GONE);
        }
    }
}
