/*
 * Click handler that forwards each click to its owning audio mark dialog's release method,
 * whatever view was clicked.
 */
package com.media.editor.material.audio;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final AudioMarkDialogFragment owner;

    ActionClickListener(AudioMarkDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.release();
    }
}
