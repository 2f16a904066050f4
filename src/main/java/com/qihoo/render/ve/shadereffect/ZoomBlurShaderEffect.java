/*
 * Shader effect that only chooses R.raw.visualeffect_zoom_blur_frag through getShaderRes;
 * construction and drawing are inherited from BaseShaderEffect.
 */
package com.qihoo.render.ve.shadereffect;

import android.content.Context;

import com.qihoo.recorder.R;

public class ZoomBlurShaderEffect extends BaseShaderEffect {
    public ZoomBlurShaderEffect(Context context) {
        super(context);
    }

    @Override
    protected int getShaderRes() {
        return R.raw.visualeffect_zoom_blur_frag;
    }
}
