/*
 * Handles clicks on a child card. Clicking an item already marked isSelect does nothing; otherwise
 * it calls the fragment's onItemClick with false in place of the incoming selected flag and then
 * enables the seek bar.
 */
package com.media.editor.material.newlut;

import android.view.View;

import com.media.editor.view.cardrecycle.CardScrollView;

class CardSelectListener implements CardScrollView.OnItemClickListener {
    final NewLutFragment fragment;

    CardSelectListener(NewLutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int typeIndex, int itemIndex, View v, boolean selected, boolean fromUser) {
        if (fragment.getLutItem(typeIndex, itemIndex).isSelect) {
            return;
        }

        fragment.onItemClick(typeIndex, itemIndex, v, false, fromUser);
        fragment.seekBarLayout.setSeekBarEnable(true);
    }
}
