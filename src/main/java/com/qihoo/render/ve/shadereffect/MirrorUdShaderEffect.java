/*
 * Shader effect that only chooses R.raw.visualeffect_mirror_ud through getShaderRes; construction
 * and drawing are inherited from BaseShaderEffect.
 */
package com.qihoo.render.ve.shadereffect;

import android.content.Context;

import com.qihoo.recorder.R;

public class MirrorUdShaderEffect extends BaseShaderEffect {
    public MirrorUdShaderEffect(Context context) {
        super(context);
    }

    @Override
    protected int getShaderRes() {
        return R.raw.visualeffect_mirror_ud;
    }
}
