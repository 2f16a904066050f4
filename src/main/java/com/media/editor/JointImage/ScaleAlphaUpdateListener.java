/*
 * Fades and enlarges the drag image as the animated value v rises: alpha is 1 minus 0.6v and scale
 * is 1 plus 0.2v, so v = 1 gives alpha 0.4 at scale 1.2.
 */
package com.media.editor.JointImage;

import android.animation.ValueAnimator;

class ScaleAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final JointImageEditRatioFL editor;

  ScaleAlphaUpdateListener(final JointImageEditRatioFL editor) {
    this.editor = editor;
  }

  @Override
  public void onAnimationUpdate(final ValueAnimator animation) {
    // The animator must produce Float values, or this cast throws ClassCastException.
    float value = (float) animation.getAnimatedValue();
    editor.dragImageView.setAlpha(1 - 0.6f * value);
    float scaleValue = 1 + 0.2f * value;
    editor.dragImageView.setScaleX(scaleValue);
    editor.dragImageView.setScaleY(scaleValue);
  }
}
