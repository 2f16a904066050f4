package com.media.editor.JointImage;

class RatioRunnable implements Runnable {
  final JointImageEditRatioFL editor;

  RatioRunnable(final JointImageEditRatioFL editor) {
    this.editor = editor;
  }

  @Override
  public void run() {
    // Calls hide rather than close on the editor's helper.
    editor.helper.hide();
  }
}
