/*
 * Reports the edit-back event, then saves the thumbnail and exits the editor, so the thumbnail is
 * saved before the edit screen closes.
 */
package com.media.editor.fragment;

import com.media.editor.helper.AnalyticsHelper;

class SaveThumbRunnable implements Runnable {
    final EditFragment owner;

    SaveThumbRunnable(EditFragment owner) { this.owner = owner; }

    @Override
    public void run() {
        AnalyticsHelper.reportEvent(owner.getContext(), "qhme_fragment_edit_btn_back");
        owner.saveThumb();
        owner.exitEdit();
    }
}
