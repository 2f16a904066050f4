/*
 * The PlayerLayoutControler singleton is shared, and each run seeks it to the same stored value,
 * so running the task twice repeats an identical seek.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Deferred player seek to the position captured at construction.
 */
class EditBarRecordStartSeekRunnable implements Runnable {
    final EditBarActionListener owner;
    final long position;
    EditBarRecordStartSeekRunnable(EditBarActionListener owner, long position) { this.owner = owner; this.position = position; }
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(position);
    }
}
