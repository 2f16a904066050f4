/*
 * Adapts FragmentAnimaDialog's progressToText to the SeekBarLayoutView formatter interface, so the
 * dialog alone decides how each progress value is written as text.
 */
package com.media.editor.material.fragment;

import com.media.editor.widget.SeekBarLayoutView;

class AnimaProgressTextProvider implements SeekBarLayoutView.ProgressTextFormatter {
    final FragmentAnimaDialog dialog;

    AnimaProgressTextProvider(FragmentAnimaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String format(int progress) {
        return dialog.progressToText(progress);
    }
}
