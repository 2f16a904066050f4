package com.qihoo.render.common;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * The quad a texture is drawn on: its vertex buffers (plain or flipped, from a start row), the
 * texture it owns, and rotation matrices applied to the quad's corners.
 */
public class TextureTransform {
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f};
    private static final int STRIDE = 4 * 4;

    private int textureType = GLES20.GL_TEXTURE_2D;
    private int[] textureIds;
    private FloatBuffer lastBuffer;

    /** Creates the texture the quad shows, stored in ids[0]; -1 on failure. */
    public int createTexture(int textureType, int[] ids) {
        this.textureType = textureType;
        this.textureIds = ids;
        ids[0] = GlUtil.createTexture(textureType);
        return ids[0] == 0 ? -1 : ids[0];
    }

    /** 0 when the quad is ready for the texture type. */
    public int setup(int textureType) {
        this.textureType = textureType;
        return 0;
    }

    /**
     * The quad's interleaved positions and texture coordinates; startY (0..1) moves the bottom
     * edge up, flipY turns the texture upside down.
     */
    public FloatBuffer getVertexBuffer(int startY, boolean flipY) {
        float[] quad = QUAD.clone();
        float bottom = -1f + 2f * Math.max(0, Math.min(1, startY));
        quad[1] = bottom;
        quad[5] = bottom;
        if (flipY) {
            for (int i = 3; i < quad.length; i += 4) {
                quad[i] = 1f - quad[i];
            }
        }
        lastBuffer = GlUtil.createFloatBuffer(quad);
        return lastBuffer;
    }

    /** Points the position and texture attributes at the buffer; 0 on success. */
    public int bindVertexBuffer(FloatBuffer buffer, int positionLocation, int texCoordLocation) {
        buffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, STRIDE, buffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        buffer.position(2);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, STRIDE, buffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        buffer.position(0);
        return GlUtil.checkGlError("bindVertexBuffer") == GLES20.GL_NO_ERROR ? 0 : -1;
    }

    /** A matrix rotating by degrees about the view axis, mirrored horizontally if asked. */
    public float[] getRotationMatrix(int degrees, boolean mirror) {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.rotateM(m, 0, degrees, 0f, 0f, 1f);
        if (mirror) {
            Matrix.scaleM(m, 0, -1f, 1f, 1f);
        }
        return m;
    }

    /** Draws-ready quad: the corners transformed by the matrix, bound to the attributes. */
    public void applyMatrix(float[] matrix, int positionLocation, int texCoordLocation) {
        float[] quad = QUAD.clone();
        float[] in = new float[4];
        float[] out = new float[4];
        for (int i = 0; i < quad.length; i += 4) {
            in[0] = quad[i];
            in[1] = quad[i + 1];
            in[2] = 0f;
            in[3] = 1f;
            Matrix.multiplyMV(out, 0, matrix, 0, in, 0);
            quad[i] = out[0];
            quad[i + 1] = out[1];
        }
        bindVertexBuffer(GlUtil.createFloatBuffer(quad), positionLocation, texCoordLocation);
    }

    public void release() {
        if (textureIds != null) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds = null;
        }
        lastBuffer = null;
    }
}
