/*
 * Each run resets the editor's swap state for the view given at construction; it holds no other
 * state.
 */
package com.media.editor.JointImage;

import android.view.View;

class SwapRunnable implements Runnable {
  final JointImageEditRatioFL editor;
  final View view;

  SwapRunnable(final JointImageEditRatioFL editor, final View view) {
    this.editor = editor;
    this.view = view;
  }

  @Override
  public void run() {
    editor.resetSwapState(view);
  }
}
