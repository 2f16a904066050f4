/*
 * On click, calls resetToFull on the owning fragment's slowEditController, and skips the call
 * while that controller is null.
 */
package com.media.editor.material.audio;

import android.view.View;

class TouchClickListener implements View.OnClickListener {
    final VolumeSlowEditFragment owner;

    TouchClickListener(VolumeSlowEditFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.slowEditController != null) {
            owner.slowEditController.resetToFull();
        }
    }
}
