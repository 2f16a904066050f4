/*
 * Produces the seek bar's progress label for VideoAnimFragment: the text is 0s whenever seekLayout
 * is disabled, and otherwise the owner's formatTime output for the progress.
 */
package com.media.editor.material.fragment;

import com.media.editor.widget.SeekBarLayoutView;

class SeekBarLabelProvider implements SeekBarLayoutView.ProgressTextFormatter {
    final VideoAnimFragment owner;

    SeekBarLabelProvider(VideoAnimFragment videoAnimFragment) {
        this.owner = videoAnimFragment;
    }

    @Override
    public String format(int progress) {
        if (!this.owner.seekLayout.isEnabled()) {
            return "0s";
        }
        return this.owner.formatTime(progress);
    }
}
