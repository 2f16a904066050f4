/*
 * Click handler that runs dealBackRelease on the screen first and only then dismisses its
 * closeDialog.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ResetClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.dealBackRelease();
        screen.closeDialog.dismiss();
    }
}
