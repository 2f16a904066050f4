/*
 * Handles item selection from the record edit dialog: after the superclass call, an in-range
 * position becomes the selected line, dirty is cleared, listeners are rebound and the next
 * highlight is skipped.
 */
package com.media.editor.xunfei.subtitle;

import com.media.editor.record.RecordEditDialogFragment;

class StickerEditListener extends RecordEditDialogFragment.ItemCallback {
    final SubtitleEditFragment owner;

    StickerEditListener(SubtitleEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int position) {
        super.onItemSelected(position);
        if (position >= 0 && position < owner.words.size()) {
            owner.selectedIndex = position;
            owner.dirty = false;
            owner.bindListeners();
            owner.skipNextHighlight = true;
        }
    }
}
