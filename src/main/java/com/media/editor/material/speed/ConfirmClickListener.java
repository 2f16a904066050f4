/*
 * Syncs the reverse state on the SpeedDialogFragment and then dismisses it, so the state is synced
 * before the dialog closes.
 */
package com.media.editor.material.speed;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final SpeedDialogFragment fragment;

    ConfirmClickListener(SpeedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.syncReverseState();
        fragment.dismiss();
    }
}
