/*
 * Shader effect that only chooses R.raw.visualeffect_move_patten through getShaderRes;
 * construction and drawing are inherited from BaseShaderEffect.
 */
package com.qihoo.render.ve.shadereffect;

import android.content.Context;

import com.qihoo.recorder.R;

public class MovePattenShaderEffect extends BaseShaderEffect {

    public MovePattenShaderEffect(Context context) {
        super(context);
    }

    @Override
    protected int getShaderRes() {
        return R.raw.visualeffect_move_patten;
    }
}
