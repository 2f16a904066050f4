package com.qihoo.render.view;

/** Applies the view's accumulated rotation to the renderer (GL thread). */
class RotateTask implements Runnable {
    final VideoEffectView view;

    RotateTask(VideoEffectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.renderManager.setRotation(view.rotation);
    }
}
