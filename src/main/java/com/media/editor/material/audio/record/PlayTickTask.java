package com.media.editor.material.audio.record;

/**
 * Moves the wave along with segment playback; rescheduled by updatePlayPosition until cancelled.
 */
class PlayTickTask extends CancelableTask {
    final RecordFragment fragment;

    PlayTickTask(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!cancelled) {
            fragment.updatePlayPosition();
        }
    }
}
