package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Forwards clicks to the screen's handleScreenAction.
 */
class ScreenActionClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ScreenActionClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {
        screen.exitExchangeMode();
    }
}
