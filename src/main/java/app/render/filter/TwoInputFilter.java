/*
 * Extends the base filter with a second input texture that the fragment shader samples through the
 * uniform "inputImageTexture2".
 */
package app.render.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.qihoo.recorder.R;

import java.nio.FloatBuffer;

/**
 * 双输入纹理滤镜
 */
public class TwoInputFilter extends GlFilter {
    private int secondTexture;

    private int secondTextureLocation;

    public TwoInputFilter(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getFragmentShaderResId() {
        return R.raw.fragment_shader_twoinput;
    }

    public void setSecondTexture(int tex) {
        secondTexture = tex;
    }

    @Override
    protected void bindUniformLocations(int program) {
        super.bindUniformLocations(program);
        // bindInputs uses this location, so it has to be looked up first.
        secondTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture2");

    }

    @Override
    protected void bindInputs(int textureId, int textureTarget, int textureTransform,  FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        super.bindInputs(textureId, textureTarget, textureTransform, vertexBuffer, texCoordBuffer);
        //bind second texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
        GLES20.glBindTexture(textureTarget, secondTexture);
        GLES20.glUniform1i(secondTextureLocation, 1);
    }
}
