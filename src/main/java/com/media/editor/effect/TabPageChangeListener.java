package com.media.editor.effect;

import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the top tabs in step with the page shown: the stock page (channel type 5) is tab state 1,
 * every other page 0, and with the radio group in use its button for the page's type is checked.
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final SelectFragment fragment;
    private final int showType;

    TabPageChangeListener(SelectFragment fragment, int showType) {
        this.fragment = fragment;
        this.showType = showType;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.channels == null || position < 0 || position >= fragment.channels.size()) {
            return;
        }
        int type = fragment.channels.get(position).type;
        fragment.tabState = type == 5 ? 1 : 0;
        fragment.updateTabAlpha();
        if (showType == SelectFragment.TYPE_THIRD || showType == SelectFragment.TYPE_FOURTH) {
            return;
        }
        RadioButton button = null;
        if (type == 1) {
            button = fragment.allRadio;
        } else if (type == 2) {
            button = fragment.videoRadio;
        } else if (type == 3) {
            button = fragment.imageRadio;
        } else if (type == 4) {
            button = fragment.draftRadio;
        }
        if (button != null && !button.isChecked()) {
            button.setChecked(true);
        }
    }
}
