/*
 * Cancel-button handler for the owner's delete confirmation dialog; it only closes the dialog and
 * leaves the stored record untouched.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final MusicNetworkFragment owner;

    CancelClickListener(MusicNetworkFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.deleteDialog.dismiss();
    }
}
