/*
 * Selection callback: after the superclass call, a position within words becomes the selected
 * line, dirty resets to false, listeners are rebound and the next highlight is skipped.
 */
package com.media.editor.xunfei.subtitle;

import com.media.editor.record.RecordEditDialogFragment;

class SubtitleEditListener extends RecordEditDialogFragment.ItemCallback {
    final SubtitleEditFragment owner;

    SubtitleEditListener(SubtitleEditFragment owner) {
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
