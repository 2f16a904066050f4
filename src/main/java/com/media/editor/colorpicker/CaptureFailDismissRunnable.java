package com.media.editor.colorpicker;

/**
 * Closes the loader's progress dialog when a screen capture returns an empty frame.
 */
class CaptureFailDismissRunnable implements Runnable {
    final ScreenCaptureCallback2 owner;

    CaptureFailDismissRunnable(ScreenCaptureCallback2 screencapturecallback2) {
owner = screencapturecallback2;
    }

    @Override
    public void run() {
        if(owner.owner.progressDialog != null) {
            owner.owner.progressDialog.dismiss();
        }
    }
}
