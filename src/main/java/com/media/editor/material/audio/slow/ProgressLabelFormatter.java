package com.media.editor.material.audio.slow;

import com.media.editor.widget.SeekBarLayoutView;

/**
 * 音量SeekBar的百分比数字格式转换器，将progress转换为百分比显示文本。
 * Converts SeekBar progress values to percentage display text for the volume SeekBar.
 */
class ProgressLabelFormatter implements SeekBarLayoutView.ProgressTextFormatter {

    final VolumeControl owner;

    ProgressLabelFormatter(VolumeControl owner) {
        this.owner = owner;
    }

    @Override
    public String format(int progress) {
        // Progress is ten times the percent, so integer division gives 1005 as "100".
        return (progress / 10) + "";
    }
}
