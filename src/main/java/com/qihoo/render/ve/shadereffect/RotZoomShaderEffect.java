/*
 * Shader effect that only chooses R.raw.visualeffect_rotzoom_frag through getShaderRes;
 * construction and drawing are inherited from BaseShaderEffect.
 */
package com.qihoo.render.ve.shadereffect;

import android.content.Context;

import com.qihoo.recorder.R;

public class RotZoomShaderEffect extends BaseShaderEffect {
    public RotZoomShaderEffect(Context context) {
        super(context);
    }

    @Override
    protected int getShaderRes() {
        return R.raw.visualeffect_rotzoom_frag;
    }


}
