/*
 * Supplies the seek bar's text. It ignores progress and formats owner's displayValue with
 * pitchFormat, so the text matches the bar only after updateFromProgress or updateScaleValues has
 * run.
 */
package com.media.editor.material;

import com.badlogic.utils.Tools;
import com.media.editor.widget.SeekBarLayoutView;

class InflexionProgressFormatter implements SeekBarLayoutView.ProgressTextFormatter
{
    final InflexionFragment owner;

    InflexionProgressFormatter(InflexionFragment inflexionFragment) {
        owner = inflexionFragment;
    }

    @Override
    public String format(int progress) {
        return Tools.formatNumber(owner.pitchFormat.format(owner.displayValue));
    }
}
