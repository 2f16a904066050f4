/*
 * Delivers one polled position to the wrapper's progress listener. It reads the listener when it
 * runs, so a listener set or cleared meanwhile is respected.
 */
package com.media.editor.helper;

class ProgressNotifier implements Runnable {
  final ProgressPoller outer;
  final long position;

  ProgressNotifier(ProgressPoller outer, long position) {
    this.outer = outer;
    this.position = position;
  }

  @Override
  public void run() {
    if (outer.owner.progressListener != null) {
      outer.owner.progressListener.onProgress(position);
    }
  }
}
