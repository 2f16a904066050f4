/*
 * On click, stores the lyric view's current line as the selected index, then opens the media edit
 * dialog if media data is set, otherwise the record edit dialog.
 */
package com.media.editor.xunfei.subtitle;

import android.view.View;

class LrcPlayToggleListener implements View.OnClickListener {
    final SubtitleEditFragment owner;

    LrcPlayToggleListener(SubtitleEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.selectedIndex = owner.lrcView.getCurrentLine();
        if (owner.mediaData != null) {
            owner.showMediaEditDialog();
        } else {
            owner.showRecordEditDialog();
        }
    }
}
