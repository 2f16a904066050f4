/*
 * Click handler that flips the selected state of the CutToFragment's checkAllIcon on each tap.
 */
package com.media.editor.material;

import android.view.View;

class ToggleSelectClickListener implements View.OnClickListener {
    final CutToFragment seekbarHelper;

    ToggleSelectClickListener(CutToFragment seekbarHelper) {
        this.seekbarHelper = seekbarHelper;
    }

    @Override
    public void onClick(View v) {
        // Each tap flips the state: a selected icon becomes unselected, and an unselected one
        // becomes selected.
        if (seekbarHelper.checkAllIcon.isSelected()) {
            seekbarHelper.checkAllIcon.setSelected(false);
        } else {
            seekbarHelper.checkAllIcon.setSelected(true);
        }
    }
}
