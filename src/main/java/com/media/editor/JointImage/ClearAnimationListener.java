/*
 * When the animation it listens to ends, clears any animation still attached to the editor's drag
 * image view; start and repeat callbacks do nothing.
 */
package com.media.editor.JointImage;

import android.view.animation.Animation;

class ClearAnimationListener implements Animation.AnimationListener {
  final JointImageEditRatioFL editor;

  ClearAnimationListener(final JointImageEditRatioFL editor) {
    this.editor = editor;
  }

  @Override
  public void onAnimationStart(final Animation animation) {
  }

  @Override
  public void onAnimationEnd(final Animation animation) {
    editor.dragImageView.clearAnimation();
  }

  @Override
  public void onAnimationRepeat(final Animation animation) {
  }
}
