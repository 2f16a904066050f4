/*
 * Forwards a back-button click to the split-screen fragment's dealBack, using the fragment given
 * at construction.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class DealBackClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    DealBackClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {
        screen.dealBack();
    }
}
