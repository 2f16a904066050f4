/*
 * Empty click handler: a click on the view it is set on runs no code.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class ExchangeLayoutNoOpClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ExchangeLayoutNoOpClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {}
}
