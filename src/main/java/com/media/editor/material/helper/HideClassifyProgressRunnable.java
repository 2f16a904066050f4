/*
 * Runnable that hides the callback's progress bar with GONE, so the bar also gives up its layout
 * space.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.ProgressBar;

// 隐藏进度条
class HideClassifyProgressRunnable implements Runnable {
  final AnimationClassifyCallback progressHolder;

  HideClassifyProgressRunnable(AnimationClassifyCallback progressHolder) {
    this.progressHolder = progressHolder;
  }

  /**
   * progressBar may be null, and then nothing happens.
   */
  @Override public void run() {
    // Read once into a local, so the null check and the call use the same reference.
    ProgressBar progressBar = progressHolder.progressBar;
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
  }
}
