/*
 * Click listener that passes every click to exitExchangeMode on the screen given at construction.
 */
package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Leaves the screen's exchange mode when clicked.
 */
class ExitExchangeClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ExitExchangeClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {
        screen.exitExchangeMode();
    }
}
