package com.media.editor.material.fragment;

class InitRunnable2 implements Runnable {
    final VideoAnimFragment target;

    InitRunnable2(VideoAnimFragment target) {
        this.target = target;
    }

    @Override
    public void run() {
        // init must run before refreshList.
        target.init();
        target.refreshList();
    }
}
