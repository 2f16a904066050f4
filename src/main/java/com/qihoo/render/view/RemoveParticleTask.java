/*
 * Ends the render manager's last emitter at the current playback position. When the list is null
 * or empty, nothing changes.
 */
package com.qihoo.render.view;

import com.qihoo.render.ve.particlesystem.core.Particle;

import java.util.List;

/** The newest emitter stops emitting at the current position (GL thread). */
class RemoveParticleTask implements Runnable {
    final VideoEffectView view;

    RemoveParticleTask(VideoEffectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        List particles = view.renderManager.getParticles();
        // The position is divided by 1000f before it becomes endTime, so 2500 becomes 2.5.
        if (particles != null && !particles.isEmpty()) {
            ((Particle) particles.get(particles.size() - 1)).endTime = view.getCurrentPosition() / 1000f;
        }
    }
}
