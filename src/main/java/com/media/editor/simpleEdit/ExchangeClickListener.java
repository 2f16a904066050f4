/*
 * Logs a click on the exchange button and starts the fragment's exchange animation. The clicked
 * view itself is not used.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.badlogic.utils.Logger2;

class ExchangeClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ExchangeClickListener(Fragment_SplitScreen screen) { this.screen = screen; }

    @Override public void onClick(View v) {
        Logger2.i("wjw02", "Fragment_SplitScreen-setEvent-exchangeTv->");
        screen.startExchangeAnimation();
    }
}
