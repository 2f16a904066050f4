/*
 * Confirm button handler for IndependentSeekFragment: it reports currentProcess, the seek bar
 * maximum and the select-all flag with false for secondStage. It does nothing without a callback.
 */
package com.media.editor.material.newlut;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final IndependentSeekFragment fragment;

    ConfirmClickListener(IndependentSeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            fragment.callback.onConfirm(fragment.itemIndex, fragment.currentProcess, fragment.seekBar.getMax(), fragment.selectAll, false);
        }
    }
}
