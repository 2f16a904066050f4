/*
 * Deferred task that calls finishExport on the split screen, passing the string "postDelayed" as
 * its argument.
 */
package com.media.editor.simpleEdit;

class FinishExportRunnable implements Runnable {
    final Fragment_SplitScreen screen;

    FinishExportRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.finishExport("postDelayed");
    }
}
