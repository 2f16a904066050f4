/*
 * Slides the drag image home as the animated value v goes from 0 to 1. Alpha rises from 0.4 to 1,
 * scale falls from 1.2 to 1, and translation shrinks from the editor's moveX and moveY to zero.
 */
package com.media.editor.JointImage;

import android.animation.ValueAnimator;

class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final JointImageEditRatioFL editor;

  TranslateUpdateListener(final JointImageEditRatioFL editor) {
    this.editor = editor;
  }

  @Override
  public void onAnimationUpdate(final ValueAnimator animation) {
    float value = (float) animation.getAnimatedValue();
    editor.dragImageView.setAlpha(0.4f + 0.6f * value);
    float scaleValue = 1.2f - 0.2f * value;
    editor.dragImageView.setScaleX(scaleValue);
    editor.dragImageView.setScaleY(scaleValue);
    // Translation is move times (1 - v), read fresh each frame. For example, moveX 200 at v = 0.25
    // gives 150.
    editor.dragImageView.setTranslationX(editor.moveX - value * editor.moveX);
    editor.dragImageView.setTranslationY(editor.moveY - value * editor.moveY);
  }
}
