/*
 * Seeks the shared player to the position fixed at construction, so the seek can be posted and run
 * later.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

class SeekToRunnable implements Runnable {
    final EditFragment fragment;
    final long position;
    SeekToRunnable(EditFragment f, long p) { fragment = f; position = p; }
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(position);
    }
}
