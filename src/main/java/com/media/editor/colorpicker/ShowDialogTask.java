/*
 * Runs on the UI thread after a successful capture. It shows the owner's color picker in the edit
 * fragment's child fragment manager, then dismisses the progress dialog if one exists.
 */
package com.media.editor.colorpicker;

class ShowDialogTask implements Runnable {
        ShowDialogTask(ScreenCaptureCallback capture) {
            this.capture = capture;
        }

        final ScreenCaptureCallback capture;

        @Override
        public void run() {
            capture.owner.colorModel.show(capture.owner.fragment.getChildFragmentManager(), "ColorPickerDialogFragment");
            if (capture.owner.progressDialog != null) capture.owner.progressDialog.dismiss();
        }
    }
