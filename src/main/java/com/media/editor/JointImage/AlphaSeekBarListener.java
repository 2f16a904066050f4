/*
 * Copies the seek bar's progress into the corner value label and into the static cornerRatio,
 * which all helpers share, then asks the parent frame to redo its inner layout.
 */
package com.media.editor.JointImage;

import android.widget.SeekBar;

class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final JointImageHelper helper;

  AlphaSeekBarListener(final JointImageHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onProgressChanged(final SeekBar seekBar, final int progress,
      final boolean fromUser) {
    helper.cornerValueView.setText(progress + "");
    // The ratio divides by the corner bar's max, not the reporting bar's max. For example, 30 of
    // 100 gives 0.3.
    JointImageHelper.cornerRatio = ((float) progress / (float) (helper.cornerSeekBar.getMax()));
    helper.parentFrame.requestInnerLayout();
  }

  @Override
  public void onStartTrackingTouch(final SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(final SeekBar seekBar) {
  }
}
