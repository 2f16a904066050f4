/*
 * Draws a frame from an external OES texture, such as one filled by a camera or decoder
 * SurfaceTexture. It replaces both of GlFilter's shaders with ones that sample samplerExternalOES
 * and pass the texture coordinates through texMatrix, and it reports GL_TEXTURE_EXTERNAL_OES as
 * the target so that the base draw binds and unbinds the texture there. The matrix starts as
 * identity and is uploaded on every draw, after the base inputs are bound.
 */
package app.render.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * Draws an external (camera or decoder) texture, through the texture matrix its SurfaceTexture
 * gives.
 */
public class ExtFilter extends GlFilter {
    /**
     * The extension line has to come before the shader's declarations, or the samplerExternalOES
     * type is not accepted.
     */
    private static final String FRAGMENT =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";
    private static final String VERTEX =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 mvpMatrix;\n" +
            "uniform mat4 texMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = mvpMatrix * position;\n" +
            "    textureCoordinate = (texMatrix * inputTextureCoordinate).xy;\n" +
            "}\n";

    /**
     * The values are copied in and the array itself is never replaced, so callers can reuse their
     * own array; it stays identity until setTexMatrix is called.
     */
    private final float[] texMatrix = new float[16];
    private int texMatrixUniform = -1;

    public ExtFilter(Context context) {
        super(context);
        Matrix.setIdentityM(texMatrix, 0);
    }

    /**
     * Copies the first 16 floats, and arraycopy throws if the array is shorter than that.
     */
    public void setTexMatrix(float[] matrix) {
        System.arraycopy(matrix, 0, texMatrix, 0, 16);
    }

    @Override
    protected String getVertexShader() {
        return VERTEX;
    }

    @Override
    protected String getFragmentShader() {
        return FRAGMENT;
    }

    @Override
    protected int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    protected void bindUniformLocations(int program) {
        super.bindUniformLocations(program);
        // Looked up while ensureProgram links the program, after the base locations; it is -1 if
        // the linked shader has no such uniform.
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
    }

    @Override
    protected void bindInputs(int textureId, int textureTarget, int textureTransform, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        super.bindInputs(textureId, textureTarget, textureTransform, vertexBuffer, texCoordBuffer);
        // The program is already in use here, because drawFrameViewport calls glUseProgram before
        // bindInputs, and glUniformMatrix4fv writes to the program in use.
        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, texMatrix, 0);
    }
}
