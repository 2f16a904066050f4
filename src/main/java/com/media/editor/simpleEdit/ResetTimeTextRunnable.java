/*
 * Deferred task that resets the current time label to TimeFormatter.formatDuration's text for
 * zero.
 */
package com.media.editor.simpleEdit;

import com.media.editor.util.TimeFormatter;

class ResetTimeTextRunnable implements Runnable {
    final Fragment_SplitScreen screen;

    ResetTimeTextRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.currentTimeText.setText(TimeFormatter.formatDuration(0L));
    }
}
