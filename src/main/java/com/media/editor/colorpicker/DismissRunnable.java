/*
 * Dismisses the progress dialog of the loader behind a ScreenCaptureCallback, skipping it when
 * that loader holds no dialog.
 */
package com.media.editor.colorpicker;

class DismissRunnable implements Runnable {
    final ScreenCaptureCallback owner;

    DismissRunnable(ScreenCaptureCallback callback) {
owner = callback;
    }

    @Override
    public void run() {

        if(owner.owner.progressDialog != null) {
            owner.owner.progressDialog.dismiss();
        }
    }
}
