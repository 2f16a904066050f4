/*
 * Formats a seek bar progress value as plain decimal text, for example 42 becomes "42" and -5
 * becomes "-5".
 */
package com.media.editor.widget;

/**
 * progress label formatter<br/>
 */
class ProgressLabelFormatter implements SeekBarLayoutView.ProgressTextFormatter {

    final SeekBarLayoutView layoutView;

    ProgressLabelFormatter(SeekBarLayoutView layoutView) {
        this.layoutView = layoutView;
    }

    @Override
    public String format(int progress) {
        return "" + progress;
    }

}
