/*
 * Copies the seek bar's progress into the gap label and into the static gapRatio shared by all
 * helpers, then has the parent frame reapply its default gap.
 */
package com.media.editor.JointImage;

import android.widget.SeekBar;

class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final JointImageHelper helper;

  ScaleSeekBarListener(final JointImageHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onProgressChanged(final SeekBar seekBar, final int progress,
      final boolean fromUser) {
    helper.gapValueView.setText(progress + "");
    JointImageHelper.gapRatio =
        ((float) (progress) / (float) (helper.gapSeekBar.getMax())) * 0.05f;
    helper.parentFrame.applyDefaultGap();
  }

  @Override
  public void onStartTrackingTouch(final SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(final SeekBar seekBar) {
  }
}
