/*
 * Bridges card-type events to NewLutFragment: selections go straight to onTypeClick, and the
 * intercept hook never blocks a selection but records state on deselection.
 */
package com.media.editor.material.newlut;

import android.view.View;

import com.media.editor.view.cardrecycle.CardScrollView;

class CardEventListener implements CardScrollView.OnTypeClickListener {
    final NewLutFragment fragment;

    CardEventListener(NewLutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTypeSelected(int typeIndex, View v, boolean selected, boolean fromUser) {
        fragment.onTypeClick(typeIndex, v, selected, fromUser);
    }

    @Override
    public boolean shouldInterceptTypeSelect(int typeIndex, View v, boolean selected, boolean fromUser) {
        // Only a deselection records anything: fragment.enabled takes fromUser and contentView
        // takes the card view. Both paths return false.
        if (!selected) {
            fragment.enabled = fromUser;
            fragment.contentView = v;
            return false;
        }
        return false;
    }
}
