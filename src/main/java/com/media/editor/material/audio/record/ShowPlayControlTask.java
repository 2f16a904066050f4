package com.media.editor.material.audio.record;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Brings the player controls back after the recording panel has closed with a recording.
 */
class ShowPlayControlTask implements Runnable {
    final RecordFragment fragment;

    ShowPlayControlTask(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().showPlayControlLayout();
    }
}
