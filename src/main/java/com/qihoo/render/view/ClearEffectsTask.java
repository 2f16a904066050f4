package com.qihoo.render.view;

/** Drops every video effect and particle emitter (GL thread). */
class ClearEffectsTask implements Runnable {
    final VideoEffectView view;

    ClearEffectsTask(VideoEffectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.renderManager.resetEffects();
        view.renderManager.resetParticles();
    }
}
