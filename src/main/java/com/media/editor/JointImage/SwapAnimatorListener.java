/*
 * Resets the editor's swap state for the given view once, whether the animator ends or is
 * cancelled.
 */
package com.media.editor.JointImage;

import android.animation.Animator;
import android.view.View;

class SwapAnimatorListener implements Animator.AnimatorListener {
  boolean ended;
  final JointImageEditRatioFL editor;
  final View view;

  SwapAnimatorListener(final JointImageEditRatioFL editor, final View view) {
    this.editor = editor;
    this.view = view;
    ended = false;
  }

  @Override
  public void onAnimationStart(final Animator animation) {
  }

  @Override
  public void onAnimationEnd(final Animator animation) {
    if (ended) {
      return;
    }
    ended = true;
    editor.resetSwapState(view);
  }

  @Override
  public void onAnimationCancel(final Animator animation) {
    // Animator.cancel reports cancel and then end; the shared flag stops that pair from resetting
    // twice.
    if (ended) {
      return;
    }
    ended = true;
    editor.resetSwapState(view);
  }

  @Override
  public void onAnimationRepeat(final Animator animation) {
  }
}
