package com.qihoo.render.view;

import com.qihoo.render.ve.particlesystem.model.Particle;

/** Starts a particle emitter at the current position, at (x, y) of the view (GL thread). */
class AddParticleTask implements Runnable {
    final VideoEffectView view;
    final Particle particle;
    final float x;
    final float y;

    AddParticleTask(VideoEffectView view, Particle particle, float x, float y) {
        this.view = view;
        this.particle = particle;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        view.renderManager.addParticle(particle, view.getCurrentPosition(), x, y);
        view.renderManager.startParticles();
        view.renderManager.startEffects();
    }
}
