package com.qihoo.render.view;

/** Moves the newest emitter to (x, y) at the current position (GL thread). */
class UpdateParticleTask implements Runnable {
    final VideoEffectView view;
    final float x;
    final float y;

    UpdateParticleTask(VideoEffectView view, float x, float y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        view.renderManager.seekParticlesAt(view.getCurrentPosition(), x, y);
    }
}
