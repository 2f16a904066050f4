/*
 * Runnable that hides the given DownloadProgressListener's progressWheel by setting it to GONE
 * when run.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideViewTask implements Runnable {
  final DownloadProgressListener target;

  HideViewTask(DownloadProgressListener target) {
    this.target = target;
  }

  @Override
  public void run() {
    target.progressWheel.setVisibility(View.GONE);
  }
}
