/*
 * Cancel button handler for IndependentSeekFragment: it reports initialProcess rather than the
 * current value, with the bar maximum, the select-all flag and false for secondStage. It does
 * nothing when no callback is set.
 */
package com.media.editor.material.newlut;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final IndependentSeekFragment fragment;

    CancelClickListener(IndependentSeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            fragment.callback.onCancel(fragment.itemIndex, fragment.initialProcess, fragment.seekBar.getMax(), fragment.selectAll, false);
        }
    }
}
