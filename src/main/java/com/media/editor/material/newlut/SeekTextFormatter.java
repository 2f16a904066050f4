/*
 * Turns a seek value into display text by calling the fragment's callback.formatProgress with the
 * item index. It dereferences callback directly, so a callback must be set before text is
 * formatted.
 */
package com.media.editor.material.newlut;

import com.media.editor.widget.SeekBarLayoutView;

class SeekTextFormatter implements SeekBarLayoutView.ProgressTextFormatter {
    final IndependentSeekFragment fragment;

    SeekTextFormatter(IndependentSeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String format(int progress) {
        return fragment.callback.formatProgress(fragment.itemIndex, progress);
    }
}
