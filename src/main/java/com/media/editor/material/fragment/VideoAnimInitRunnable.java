/*
 * Calls the target fragment's init and refreshList together in a single run.
 */
package com.media.editor.material.fragment;

class VideoAnimInitRunnable implements Runnable {
    final VideoAnimFragment target;

    VideoAnimInitRunnable(VideoAnimFragment target) {
        this.target = target;
    }

    @Override
    public void run() {
        // init must run before refreshList.
        target.init();
        target.refreshList();
    }
}
