/*
 * Queued when a screen capture returns a frame with zero width or height. It reaches the loader
 * through the callback and dismisses its progress dialog if one exists.
 */
package com.media.editor.colorpicker;

class CaptureFailDismissRunnable implements Runnable {
    final PipScreenCaptureCallback owner;

    CaptureFailDismissRunnable(PipScreenCaptureCallback callback) {
owner = callback;
    }

    @Override
    public void run() {
        if(owner.owner.progressDialog != null) {
            owner.owner.progressDialog.dismiss();
        }
    }
}
