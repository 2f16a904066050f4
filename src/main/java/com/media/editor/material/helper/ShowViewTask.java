/*
 * Runnable that makes the given DownloadProgressListener's layout visible when run.
 */
package com.media.editor.material.helper;

import android.view.View;

class ShowViewTask implements Runnable {
  final DownloadProgressListener target;

  ShowViewTask(DownloadProgressListener target) {
    this.target = target;
  }

  @Override
  public void run() {
    target.layout.setVisibility(View.VISIBLE);
  }
}
