package com.qihoo.render.ve.render;

public class EffectConfig {
}
