/*
 * The target is fixed at construction, so the seek goes to that value even if the playhead has
 * moved before the task runs.
 */
package com.media.editor.fragment;

import com.media.editor.video.PlayerLayoutControler;

// 将播放器定位到指定位置
class RecordStartSeekRunnable implements Runnable {
    final EditFragment owner;
    final long position;

    RecordStartSeekRunnable(EditFragment owner, long position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(position);
    }

}
