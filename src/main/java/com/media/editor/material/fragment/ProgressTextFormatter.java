package com.media.editor.material.fragment;

import com.media.editor.widget.SeekBarLayoutView;

/**
 *  SeekBarLayoutView.ProgressTextFormatter implementation
 */
class ProgressTextFormatter implements SeekBarLayoutView.ProgressTextFormatter {
    final FrameAdjustFragment host;

    ProgressTextFormatter(FrameAdjustFragment arg1) {
        host = arg1;
    }

    /**
     * The label text for a progress value comes entirely from the fragment's formatProgressText.
     */
    public String format(int duration) {
        return host.formatProgressText(duration);
    }
}
