/*
 * Confirm-button handler for the delete dialog: it closes the dialog, tells the select listener
 * which record id is being removed, then has the fragment delete that row and reload the recent
 * list.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final MusicNetworkFragment owner;
    final String recordId;

    DeleteClickListener(MusicNetworkFragment owner, String id) {
        this.owner = owner;
        this.recordId = id;
    }

    @Override
    public void onClick(View v) {
        owner.deleteDialog.dismiss();
        if (owner.selectListener != null) {
            owner.selectListener.onRecordSelected(recordId);
        }
        owner.deleteRecord(recordId);
    }
}
