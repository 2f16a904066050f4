/*
 * Sets up the same looper thread as DialogLooperRunnable, but uses an inline handler callback.
 * Message 1 dismisses the helper's dialog while the activity is alive; any other value shows it or
 * creates one. initHandler starts this runnable while the helper has no handler, and the handler
 * stored here then receives the messages that showDialogInChildThread and hideDialogInChildThread
 * send.
 */
package com.media.editor.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.utils.Logger2;

class DialogThreadStarter implements Runnable {
  final ProgressDialogHelper dialogHelper;
  final Activity activity;

  DialogThreadStarter(ProgressDialogHelper dialogHelper, Activity activity) {
    this.dialogHelper = dialogHelper;
    this.activity = activity;
  }

  @Override
  public void run() {
    Looper.prepare();
    dialogHelper.handler = new Handler(msg -> {
      if (msg.what == 1) {
        Logger2.i("ProgressDialogHelper", "hide DialogInChildThread");
        // Unlike DialogHandler, this path keeps the dialog reference after dismiss, so the next
        // show message shows the same dialog again.
        if (dialogHelper.dialog != null && activity != null && !activity.isFinishing()) {
          dialogHelper.dialog.dismiss();
        }
      } else {
        Logger2.i("ProgressDialogHelper", "showDialogInChildThread start");
        try {
          if (dialogHelper.dialog != null) {
            dialogHelper.dialog.show();
          } else {
            dialogHelper.dialog = ProgressDialogHelper.createDialog(activity);
          }
        } catch (RuntimeException e) {
          // Keeps the looper running so later show or hide messages are still handled.
          Logger2.i("ProgressDialogHelper", "showDialogInChildThread failed: " + e);
        }
      }
      // Returning false makes the Handler also call its own handleMessage, which does nothing in a
      // plain Handler.
      return false;
    });
    try {
      Looper.loop();
      dialogHelper.handler.sendEmptyMessage(0);
    } catch (Exception insignificant) {
    }
  }
}
