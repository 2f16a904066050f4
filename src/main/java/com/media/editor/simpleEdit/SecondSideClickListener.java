/*
 * Switches the fragment to tab 1 on click, mirroring the first-side listener, which switches to
 * tab 0.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class SecondSideClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    SecondSideClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {
        screen.switchTab(1, true);
    }
}
