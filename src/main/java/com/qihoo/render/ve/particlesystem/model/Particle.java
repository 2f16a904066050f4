package com.qihoo.render.ve.particlesystem.model;

/**
 * A particle effect as the effect panel offers it (a name and its sprite picture); added to a
 * video it becomes an emitter of the particle system.
 */
public class Particle extends com.qihoo.render.ve.particlesystem.core.Particle {
    public Particle() {
    }

    public Particle(String name, String texturePath) {
        super(name);
        this.texturePath = texturePath;
    }
}
