/*
 * Shader effect that only chooses R.raw.visualeffect1_frag through getShaderRes; construction and
 * drawing are inherited from BaseShaderEffect.
 */
package com.qihoo.render.ve.shadereffect;

import android.content.Context;

import com.qihoo.recorder.R;

public class Visual1ShaderEffect extends BaseShaderEffect {
    public Visual1ShaderEffect(Context context) {
        super(context);
    }

    @Override
    protected int getShaderRes() {
        return R.raw.visualeffect1_frag;
    }
}
