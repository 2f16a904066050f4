package com.qihoo.render.ve.particlesystem.core;

public class Particle {
}
