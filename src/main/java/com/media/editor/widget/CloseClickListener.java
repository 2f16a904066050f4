/*
 * Handles a tap on the TTS dialog's close icon: it calls the callback's close() if a callback is
 * set, then dismisses the dialog.
 */
package com.media.editor.widget;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final TtsLoadingDialog dialog;

    CloseClickListener(TtsLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.close();
        }
        dialog.dismiss();
    }

    
}
