/*
 * Runnable that seeks the shared player layout controller to the captured position; the owner
 * listener is stored but not used when it runs.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

class PopRecordStartSeekRunnable implements Runnable {
    final FragmentEditPopListener owner;
    final long position;

    PopRecordStartSeekRunnable(FragmentEditPopListener owner, long position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(position);
    }
}
