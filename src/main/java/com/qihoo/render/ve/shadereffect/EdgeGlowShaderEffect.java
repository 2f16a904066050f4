/*
 * Shader effect that only chooses R.raw.visualeffect_edge_glow_frag through getShaderRes;
 * construction and drawing are inherited from BaseShaderEffect.
 */
package com.qihoo.render.ve.shadereffect;

import android.content.Context;

import com.qihoo.recorder.R;

public class EdgeGlowShaderEffect extends BaseShaderEffect {
    public EdgeGlowShaderEffect(Context context) {
        super(context);
    }

    @Override
    protected int getShaderRes() {
        return R.raw.visualeffect_edge_glow_frag;
    }
}
