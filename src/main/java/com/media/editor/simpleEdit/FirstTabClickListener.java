/*
 * Selects top tab 0 on click through selectTopTab with true. Unlike the scale-frame tab, it sends
 * no analytics event.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    FirstTabClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {
        screen.selectTopTab(0, true);
    }
}
