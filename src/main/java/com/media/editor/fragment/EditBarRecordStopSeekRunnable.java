/*
 * The seek target is fixed at construction, so a later run still goes to that value even if the
 * playhead has moved meanwhile.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Deferred player seek to the position captured at construction.
 */
class EditBarRecordStopSeekRunnable implements Runnable {
    final EditBarActionListener owner;
    final long position;
    EditBarRecordStopSeekRunnable(EditBarActionListener owner, long position) { this.owner = owner; this.position = position; }
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(position);
    }
}
