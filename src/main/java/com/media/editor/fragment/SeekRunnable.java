/*
 * Runnable that seeks the shared player controller to the position fixed when it was built, so a
 * seek can be posted to run later.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

class SeekRunnable implements Runnable {

    final EditFragment fragment;
    final long seekPosition;

    SeekRunnable(EditFragment fragment, long seekPosition) {
        this.fragment = fragment;
        this.seekPosition = seekPosition;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(seekPosition);
    }
}
