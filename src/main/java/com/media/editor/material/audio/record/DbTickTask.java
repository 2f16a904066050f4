package com.media.editor.material.audio.record;

/**
 * Takes the next level of a MediaRecorder recording; rescheduled by updateDbStatus until cancelled.
 */
class DbTickTask extends CancelableTask {
    final RecordFragment fragment;

    DbTickTask(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!cancelled) {
            fragment.updateDbStatus();
        }
    }
}
