/*
 * Shader effect using R.raw.visualeffect_focus_shift_frag that, before each inherited draw,
 * regenerates the mipmap chain of the input texture so every level matches the current frame
 * rather than an older one.
 */
package com.qihoo.render.ve.shadereffect;

import android.content.Context;
import android.opengl.GLES20;

import com.qihoo.recorder.R;

import java.nio.FloatBuffer;

public class FocusShiftShaderEffect extends BaseShaderEffect{
    public FocusShiftShaderEffect(Context context) {
        super(context);
    }

    @Override
    protected int getShaderRes() {
        return R.raw.visualeffect_focus_shift_frag;
    }


    @Override
    public void drawFrame(int textureId, int srcRenderType, int viewWidth, int viewHeight, int lastOutputTextureId, FloatBuffer triangleVertices, FloatBuffer textureVertices) {
        // the shader samples mipmap levels of the input texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        // Clears the GL_TEXTURE_2D binding left by the mipmap step; super.drawFrame still receives
        // the same textureId.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        super.drawFrame(textureId, srcRenderType, viewWidth, viewHeight, lastOutputTextureId, triangleVertices, textureVertices);
    }
}
