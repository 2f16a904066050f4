package com.qihoo.render.ve.shadereffect;

import android.content.Context;

import com.qihoo.recorder.R;

/**
 * Shader effect that only chooses R.raw.visualeffect_kaleidoscope through getShaderRes;
 * construction and drawing are inherited from BaseShaderEffect.
 */
public class KaleidoscopeShaderEffect extends BaseShaderEffect {
    public KaleidoscopeShaderEffect(Context context) {
        super(context);
    }

    @Override
    protected int getShaderRes() {
        return R.raw.visualeffect_kaleidoscope;
    }
}
