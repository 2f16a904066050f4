/*
 * Click handler that flips the check-all icon's selected state; CutToSeekBarListener reads that
 * state when it reports the seek result.
 */
package com.media.editor.material;

import android.view.View;

class CutToToggleClickListener implements View.OnClickListener {
    final CutToFragment fragment;

    CutToToggleClickListener(CutToFragment cutToFragment) {
        fragment = cutToFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkAllIcon.isSelected()) {
            fragment.checkAllIcon.setSelected(false);
        } else {
            fragment.checkAllIcon.setSelected(true);
        }
    }
}
