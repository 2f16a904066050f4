package com.media.editor.simpleEdit;

import com.media.editor.material.audio.record.CancelableTask;

/**
 * Ends the recording wait of the split screen when the preview has not started in time: the
 * waiting dialog closes.
 */
class RecordTimeoutTask extends CancelableTask {
    final Fragment_SplitScreen screen;

    RecordTimeoutTask(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (!cancelled) {
            screen.stopRecord();
        }
    }
}
