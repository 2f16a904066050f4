/*
 * Seeks the shared PlayerLayoutControler to a position fixed when the task is created, so a later
 * run still uses that value.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

class RecordStopSeekRunnable implements Runnable {
    final EditFragment fragment;

    final long position;

    RecordStopSeekRunnable(EditFragment fragment, long position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(position);
    }
}
