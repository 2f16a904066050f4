/*
 * Cancelable delayed task that stops recording on the split screen, unless its inherited cancelled
 * flag was set before it ran.
 */
package com.media.editor.simpleEdit;

import com.media.editor.material.audio.record.CancelableTask;

class DelayedStopRecordRunnable extends CancelableTask {
    final Fragment_SplitScreen screen;

    DelayedStopRecordRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        screen.stopRecord();
    }
}
