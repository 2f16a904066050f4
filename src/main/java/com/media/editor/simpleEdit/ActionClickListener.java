/*
 * Click handler that only dismisses the split screen's closeDialog and does nothing else.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ActionClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.closeDialog.dismiss();
    }
}
