package com.qihoo.render.ve.shadereffect;

public class ShaderEffectBean {
}
