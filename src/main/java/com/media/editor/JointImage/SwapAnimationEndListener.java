/*
 * When the animation first ends, resets the editor's swap state for the given view. It then logs
 * the drag image's translation and left and right edges next to the editor's start translation,
 * left and top values.
 */
package com.media.editor.JointImage;

import android.view.View;
import android.view.animation.Animation;

import com.badlogic.utils.Logger2;

class SwapAnimationEndListener implements Animation.AnimationListener {
  boolean ended;
  final JointImageEditRatioFL editor;
  final View view;

  SwapAnimationEndListener(final JointImageEditRatioFL editor, final View view) {
    this.editor = editor;
    this.view = view;
    ended = false;
  }

  @Override
  public void onAnimationStart(final Animation animation) {
  }

  @Override
  public void onAnimationEnd(final Animation animation) {
    // Each instance acts only once; later end callbacks are ignored.
    if (ended) {
      return;
    }
    ended = true;
    // The log is written after the reset, so its figures show the drag image as the reset left it.
    editor.resetSwapState(view);
    Logger2.i("210315p--JointImageEditRatioFL-longPressUp-"
        + "onAnimationEnd-swap_drag_iv.getTranslationX()->" + editor.dragImageView.getTranslationX()
        + "-swap_drag_iv.getTranslationY()->" + editor.dragImageView.getTranslationY()
        + "-swap_drag_iv.getLeft()->" + editor.dragImageView.getLeft()
        + "-swap_drag_iv.getRight()->" + editor.dragImageView.getRight()
        + "-translationX_startLongPressMove->" + editor.startTranslationX
        + "-translationY_startLongPressMove->" + editor.startTranslationY
        + "-leftMargin_startLongPressMove->" + editor.startLeft + "-topMargin_startLongPressMove->"
        + editor.startTop);
  }

  @Override
  public void onAnimationRepeat(final Animation animation) {
  }
}
