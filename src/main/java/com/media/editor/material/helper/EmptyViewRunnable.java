/*
 * Holds a MaterialDownloadCallback reference but performs no action when run.
 */
package com.media.editor.material.helper;

class EmptyViewRunnable implements Runnable {
  final MaterialDownloadCallback holder;

  EmptyViewRunnable(MaterialDownloadCallback holder) {
    this.holder = holder;
  }

  @Override public void run() {
  }
}
