package com.media.editor.material.fragment;

import com.media.editor.widget.SeekBarLayoutView;

/**
 *  SeekBarLayoutView.ProgressTextFormatter implementation
 */
class ProgressTextFormatter implements SeekBarLayoutView.ProgressTextFormatter {
    final FrameAdjustFragment host;

    ProgressTextFormatter(FrameAdjustFragment host) {
        this.host = host;
    }

    /**
     * The label text for a progress value comes entirely from the fragment's formatProgressText.
     */
    public String format(int duration) {
        return host.formatProgressText(duration);
    }
}
