/*
 * Installs a saved emitter list in the render manager and starts drawing. The list is set first,
 * then updated, then both particle and effect drawing start, so the starts act on the new set.
 */
package com.qihoo.render.view;

import com.qihoo.render.ve.particlesystem.model.Particle;

import java.util.List;

/** Replaces the emitters (a saved set) and lets them draw. */
class ParticleListTask implements Runnable {
    final VideoEffectView view;
    final List<Particle> particles;

    ParticleListTask(VideoEffectView view, List<Particle> particles) {
        this.view = view;
        this.particles = particles;
    }

    @Override
    public void run() {
        view.renderManager.setParticles(particles);
        view.renderManager.updateParticles();
        view.renderManager.startParticles();
        view.renderManager.startEffects();
    }
}
