/*
 * Runnable that hides the progressWheel of the given DownloadProgressListener by setting it to
 * GONE when run.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideOtherViewTask implements Runnable {
  final DownloadProgressListener target;

  HideOtherViewTask(DownloadProgressListener target) {
    this.target = target;
  }

  @Override
  public void run() {
    target.progressWheel.setVisibility(View.GONE);
  }
}
