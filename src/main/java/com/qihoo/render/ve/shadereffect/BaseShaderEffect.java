package com.qihoo.render.ve.shadereffect;

import android.content.Context;
import android.opengl.GLES20;

import com.qihoo.recorder.R;

import java.nio.FloatBuffer;

import app.render.filter.GlFilter;

/**
 * A video effect made of one fragment shader (a raw resource, GPUImage names) over the base
 * vertex shader; the shader may read "time" (seconds since the effect began, setTimeSeconds)
 * and "resolution" (the view size in pixels, setViewSize). Subclasses bind extra textures in
 * bindExtraTexture.
 */
public abstract class BaseShaderEffect extends GlFilter {
    private float timeSeconds;
    private int viewWidth;
    private int viewHeight;
    private int timeUniform = -1;
    private int resolutionUniform = -1;

    public BaseShaderEffect(Context context) {
        super(context);
    }

    /** The fragment shader's raw resource. */
    protected abstract int getShaderRes();

    @Override
    protected int getFragmentShaderResId() {
        return getShaderRes();
    }

    @Override
    protected int getVertexShaderResId() {
        return R.raw.vertex_shader_base;
    }

    public void setTimeSeconds(float seconds) {
        this.timeSeconds = seconds;
    }

    public float getTimeSeconds() {
        return timeSeconds;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    protected void onProgramReady(int program) {
        super.onProgramReady(program);
        timeUniform = GLES20.glGetUniformLocation(program, "time");
        resolutionUniform = GLES20.glGetUniformLocation(program, "resolution");
    }

    /** Binds what the shader needs besides the input (unit 0); nothing here. */
    protected void bindExtraTexture(int srcTextureId, int srcRenderType, int lastOutputTextureId,
                                    FloatBuffer triangleVertices, FloatBuffer textureVertices) {
    }

    /**
     * Draws textureId (of target srcRenderType) through the effect into a viewWidth x viewHeight
     * viewport; lastOutputTextureId is the previous frame's output (-1: none).
     */
    public void drawFrame(int textureId, int srcRenderType, int viewWidth, int viewHeight, int lastOutputTextureId,
                          FloatBuffer triangleVertices, FloatBuffer textureVertices) {
        drawInto(textureId, srcRenderType, 0, 0, viewWidth, viewHeight, lastOutputTextureId, triangleVertices, textureVertices);
    }

    @Override
    public void drawFrameViewport(int textureId, int x, int y, int width, int height, FloatBuffer vBuffer, FloatBuffer tBuffer) {
        if (!isEnabled()) {
            return;
        }
        if (x == 0 && y == 0) {
            drawFrame(textureId, GLES20.GL_TEXTURE_2D, width, height, -1, vBuffer, tBuffer);
        } else {
            drawInto(textureId, GLES20.GL_TEXTURE_2D, x, y, width, height, -1, vBuffer, tBuffer);
        }
    }

    private void drawInto(int textureId, int srcRenderType, int x, int y, int width, int height, int lastOutputTextureId,
                          FloatBuffer triangleVertices, FloatBuffer textureVertices) {
        ensureProgram();
        GLES20.glViewport(x, y, width, height);
        GLES20.glUseProgram(program);
        bindInputs(textureId, srcRenderType, 0, triangleVertices, textureVertices);
        if (timeUniform >= 0) {
            GLES20.glUniform1f(timeUniform, timeSeconds);
        }
        if (resolutionUniform >= 0) {
            GLES20.glUniform2f(resolutionUniform, viewWidth > 0 ? viewWidth : width, viewHeight > 0 ? viewHeight : height);
        }
        bindExtraTexture(textureId, srcRenderType, lastOutputTextureId, triangleVertices, textureVertices);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(texCoordAttrib);
        GLES20.glBindTexture(srcRenderType, 0);
    }

    public void release() {
        deleteProgram();
    }
}
