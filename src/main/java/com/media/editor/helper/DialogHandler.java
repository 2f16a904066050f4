/*
 * Handles messages on the progress dialog's own looper thread. Message 1 hides, dismisses and
 * clears the dialog stored on ProgressDialogHelper. Any other value shows that dialog, or creates
 * one with createDialog, which shows it as it builds it. The helper and activity are reached
 * through the DialogLooperRunnable that created this handler on that thread.
 */
package com.media.editor.helper;

import android.os.Handler;
import android.os.Message;

import com.badlogic.utils.Logger2;

class DialogHandler extends Handler {
  final DialogLooperRunnable holder;

  DialogHandler(DialogLooperRunnable holder) {
    this.holder = holder;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 1) {
      Logger2.i("ProgressDialogHelper", "111hide DialogInChildThread");
      if (holder.dialogHelper.dialog != null) {
        Logger2.i("ProgressDialogHelper", "1112hide DialogInChildThread");
        // Nothing is hidden while the activity is finishing or absent, so the dialog reference is
        // kept in that case.
        if (holder.dialogHelper.dialog != null && holder.activity != null && !holder.activity.isFinishing()) {
          try {
            holder.dialogHelper.dialog.hide();
            holder.dialogHelper.dialog.dismiss();
            holder.dialogHelper.dialog = null;
          } catch (Exception e) {
            // Cleared even on failure, so the next show message builds a new dialog.
            holder.dialogHelper.dialog = null;
            e.printStackTrace();
          }
        }
      }
    } else {
      Logger2.i("ProgressDialogHelper", "111showDialogInChildThread start");
      try {
        if (holder.dialogHelper.dialog != null) {
          holder.dialogHelper.dialog.show();
        } else {
          holder.dialogHelper.dialog = ProgressDialogHelper.createDialog(holder.activity);
        }
      } catch (Exception e) {
        // Keeps the looper running so later show or hide messages are still handled.
        e.printStackTrace();
      }
    }
  }
}
