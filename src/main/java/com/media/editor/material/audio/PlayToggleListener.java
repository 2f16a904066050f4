/*
 * Adds or removes a mark point on the dialog's wave view depending on the pending flag that
 * FootprintToggleListener sets, then redraws the view.
 */
package com.media.editor.material.audio;

import android.view.View;

class PlayToggleListener implements View.OnClickListener {
    final AudioMarkDialogFragment owner;

    PlayToggleListener(AudioMarkDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.pending) {
            owner.waveLayout.mWaveView.addMarkPoint();
        } else {
            owner.waveLayout.mWaveView.removeMarkPoint();
        }
        owner.waveLayout.mWaveView.invalidate();
    }
}
