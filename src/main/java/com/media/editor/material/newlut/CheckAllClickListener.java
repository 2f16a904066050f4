/*
 * Toggles IndependentSeekFragment's select-all state, shows it on the icon and reports it to the
 * callback when one is set.
 */
package com.media.editor.material.newlut;

import android.view.View;

class CheckAllClickListener implements View.OnClickListener {
    final IndependentSeekFragment fragment;

    CheckAllClickListener(IndependentSeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The new value is the inverse of the icon's selection, not of selectAll, so the icon's
        // state decides the toggle.
        fragment.selectAll = !fragment.checkAllIcon.isSelected();
        fragment.updateSelectAllIcon(fragment.selectAll);
        if (fragment.callback != null) {
            fragment.callback.onSelectAllChanged(fragment.itemIndex, fragment.selectAll);
        }
    }
}
