/*
 * Runnable that seeks the shared player controller to a position fixed at construction; an
 * exception from the seek is printed and swallowed.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

class SeekTask implements Runnable {
    final long position;
    final EditFragment fragment;

    SeekTask(EditFragment editFragment, long position) {
        fragment = editFragment;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            PlayerLayoutControler.getInstance().seekTo(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
