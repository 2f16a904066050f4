/*
 * Hides the editor's helper each time it runs; editor.helper is read at run time, not at
 * construction.
 */
package com.media.editor.JointImage;

class HelperHideRunnable implements Runnable {
  final JointImageEditRatioFL editor;

  HelperHideRunnable(final JointImageEditRatioFL editor) {
    this.editor = editor;
  }

  @Override
  public void run() {
    editor.helper.hide();
  }
}
