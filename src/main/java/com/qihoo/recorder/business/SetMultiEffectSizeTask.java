/*
 * Runnable that gives the engine a preview size. This is separate from the half-width view size
 * set when the surface is resized.
 */
package com.qihoo.recorder.business;

class SetMultiEffectSizeTask implements Runnable {

    final CameraMultiEffectView view;
    final int width;
    final int height;

    SetMultiEffectSizeTask(CameraMultiEffectView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        view.engine.setPreviewSize(width, height);
    }
}
