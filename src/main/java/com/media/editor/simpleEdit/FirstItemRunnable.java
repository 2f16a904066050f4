/*
 * Deferred task that applies the first entry of the screen's outlineDataArray through
 * setOutlineData; an empty array throws when the task runs.
 */
package com.media.editor.simpleEdit;

class FirstItemRunnable implements Runnable {
    final Fragment_SplitScreen screen;

    FirstItemRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.setOutlineData(screen.outlineDataArray[0]);
    }
}
