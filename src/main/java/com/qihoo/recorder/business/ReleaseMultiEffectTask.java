/*
 * Runnable that releases the split-view engine and touches nothing else.
 */
package com.qihoo.recorder.business;

class ReleaseMultiEffectTask implements Runnable {

    final CameraMultiEffectView view;

    ReleaseMultiEffectTask(CameraMultiEffectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.engine.release();
    }
}
