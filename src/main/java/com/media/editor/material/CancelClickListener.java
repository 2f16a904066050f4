/*
 * Top-bar cancel handler for a KeyframeSetFragment that reports the item back to its lutListener.
 */
package com.media.editor.material;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final KeyframeSetFragment owner;

    CancelClickListener(KeyframeSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.lutListener != null) {
            // Reports a maximum of 0 when no seek bar was built, for example with a custom layout.
            int max = owner.seekBar == null ? 0 : owner.seekBar.getMax();
            // Sends extraIndex in the position where the confirm handler sends progress.
            owner.lutListener.onCancel(owner.itemIndex, owner.extraIndex, max, false, true);
        }
    }
}
