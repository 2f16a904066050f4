/*
 * Empty click handler: a click on the view it is attached to runs no code.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class RootViewNoOpClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    RootViewNoOpClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {}
}
