/*
 * Click handler that dismisses the dialog it was built with, whatever view was clicked.
 */
package com.media.editor.xunfei.record;

import android.view.View;

import com.media.editor.util.CommonDialog;

class ClickListener implements View.OnClickListener {
    final XunfeiRecordSubtitleManager parent;
    final CommonDialog dialog;

    ClickListener(XunfeiRecordSubtitleManager parent, CommonDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
