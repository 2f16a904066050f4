/*
 * Switches the fragment to tab 0 on click; the true flag is passed to switchTab unchanged.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class FirstSideClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    FirstSideClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {
        screen.switchTab(0, true);
    }
}
