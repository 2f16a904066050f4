/*
 * Thread body that prepares a looper for a new thread, stores a DialogHandler on the helper, and
 * then blocks in Looper.loop, which dispatches show and hide messages.
 */
package com.media.editor.helper;

import android.app.Activity;
import android.os.Looper;

class DialogLooperRunnable implements Runnable {
  final ProgressDialogHelper dialogHelper;
  final Activity activity;

  DialogLooperRunnable(ProgressDialogHelper dialogHelper, Activity activity) {
    this.dialogHelper = dialogHelper;
    this.activity = activity;
  }

  @Override
  public void run() {
    Looper.prepare();
    dialogHelper.handler = new DialogHandler(this);
    Looper.loop();
    dialogHelper.handler.sendEmptyMessage(0);
  }
}
