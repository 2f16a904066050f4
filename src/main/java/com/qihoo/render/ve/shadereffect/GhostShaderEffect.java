/*
 * Shader effect using R.raw.fragment_shader_ghost that feeds the shader a second, frozen image.
 * The first drawFrame after construction or releaseFrameBuffer draws the incoming texture once,
 * through a GlFilter, into a 270x480 frame buffer. On every draw, that snapshot is bound to
 * texture unit 1 for the shader's inputImageTexture2. The snapshot stays unchanged until the
 * buffer is released, after which the next frame is captured anew.
 */
package com.qihoo.render.ve.shadereffect;

import android.content.Context;
import android.opengl.GLES20;

import com.qihoo.recorder.R;
import com.qihoo.render.common.FrameBuffer;
import app.render.filter.GlFilter;

import java.nio.FloatBuffer;

public class GhostShaderEffect extends BaseShaderEffect {

    private FrameBuffer frameBuffer;
    private GlFilter ghostRenderer;
    private int ghostTextureId;
    private int ghostSamplerLocation;

    public GhostShaderEffect(Context context) {
        super(context);

        ghostRenderer = new GlFilter(context);
    }

    @Override
    protected int getShaderRes() {
        return R.raw.fragment_shader_ghost;
    }

    @Override
    public void release() {
        super.release();
        releaseFrameBuffer();
    }

    /**
     * Dropping the buffer makes the next drawFrame capture a fresh snapshot; calling it twice is
     * harmless because of the null check.
     */
    public void releaseFrameBuffer() {
        if (null != frameBuffer) {
            frameBuffer.release();
            frameBuffer = null;
        }
    }


    @Override
    protected void onProgramReady(int program) {
        super.onProgramReady(program);
        // Looked up once per program; bindExtraTexture sets this sampler to unit 1 on each draw.
        ghostSamplerLocation = GLES20.glGetUniformLocation(program, "inputImageTexture2");
    }

    @Override
    protected void bindExtraTexture(int srcTexturId, int srcRenderType, int lastOutputTextureId, FloatBuffer triangleVertices, FloatBuffer textureVertices) {
        super.bindExtraTexture(srcTexturId, srcRenderType, lastOutputTextureId, triangleVertices, textureVertices);
        // Unit 1 keeps the snapshot apart from unit 0, and the active unit is switched back to 0
        // afterwards so later texture calls go to unit 0 again.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(srcRenderType, ghostTextureId);
        GLES20.glUniform1i(ghostSamplerLocation, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

    }

    @Override
    public void drawFrame(int textureId, int srcRenderType, int viewWidth, int viewHeight, int lastOutputTextureId, FloatBuffer triangleVertices, FloatBuffer textureVertices) {
        if (frameBuffer == null) {
            // Snapshot size is fixed at 270x480 whatever the view size is; this block runs once
            // per buffer lifetime, and the texture id is read only after the capture has been
            // drawn and the buffer unbound.
            frameBuffer = new FrameBuffer(270, 480);
            frameBuffer.bind();
            ghostRenderer.drawFrameViewport(textureId, 0, 0, 270, 480, triangleVertices, textureVertices);
            frameBuffer.unbind();
            ghostTextureId = frameBuffer.getTextureId();
        }
        super.drawFrame(textureId, srcRenderType, viewWidth, viewHeight, lastOutputTextureId, triangleVertices, textureVertices);
    }
}
