package com.media.editor.JointImage;

import android.view.animation.Interpolator;

class ClampInterpolator implements Interpolator {
  final JointImageHelper helper;

  ClampInterpolator(final JointImageHelper helper) {
    this.helper = helper;
  }

  @Override
  public float getInterpolation(final float input) {
    // linear; clears the scrolling flag once the animation completes
    if (input >= 1.0f) {
      // Called every frame, so scrolling stays true until the final frame reaches input 1.
      helper.scrolling = false;
    }
    return input;
  }
}
