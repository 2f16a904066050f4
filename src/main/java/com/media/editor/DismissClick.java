/*
 * Click handler that dismisses MainActivity's version dialog, if any, and nulls the field so later
 * null checks see no open dialog.
 */
package com.media.editor;

import android.view.View;

class DismissClick implements View.OnClickListener {
    final MainActivity activity;

    DismissClick(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.versionDialog != null) {
            this.activity.versionDialog.dismiss();
            this.activity.versionDialog = null;
        }
    }
}
