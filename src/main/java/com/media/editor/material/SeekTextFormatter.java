/*
 * Formats seek values for the seek layout label through the owner's lutListener, and returns an
 * empty string while there is none.
 */
package com.media.editor.material;

import com.media.editor.widget.SeekBarLayoutView;

class SeekTextFormatter implements SeekBarLayoutView.ProgressTextFormatter {
    final KeyframeSetFragment owner;

    SeekTextFormatter(KeyframeSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public String format(int process) {
        // lutListener is read on each call, so a listener set later takes effect on the next
        // format.
        return owner.lutListener != null ? owner.lutListener.formatProgress(owner.itemIndex, process) : "";
    }
}
