/*
 * Remaps each pixel's colour through a lookup-table image held in a second texture and blends the
 * result with the original. Callers pass the table bitmap as the "lutbmp" object parameter, the
 * blend as the "ratio" float and grey output as the "is_gray" int. The bitmap is only queued when
 * it is put; the upload happens at the next draw, inside bindInputs, where the program and the GL
 * context are current.
 */
package app.render.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.qihoo.render.common.GlUtil;

import java.nio.FloatBuffer;

/**
 * Colours the picture through a 512x512 LUT image (8x8 tiles of 64 levels), mixed in by "ratio";
 * "is_gray" 1 turns the result grey.
 */
public class LutFilter extends GlFilter {
    /**
     * Blue chooses two neighbouring tiles and the result mixes between them. For example, with
     * blue at 0.5, b is 31.5: floor 31 gives tile column 7, row 3, ceil 32 gives column 0, row 4,
     * and fract 0.5 weights the two equally. Red and green then index within each tile, scaled by
     * 63/512 and offset by half a texel so that sampling stays inside the tile.
     */
    private static final String FRAGMENT =
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform float intensity;\n" +
            "uniform int isGray;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float b = c.b * 63.0;\n" +
            "    vec2 q1; q1.y = floor(floor(b) / 8.0); q1.x = floor(b) - q1.y * 8.0;\n" +
            "    vec2 q2; q2.y = floor(ceil(b) / 8.0); q2.x = ceil(b) - q2.y * 8.0;\n" +
            "    vec2 p1 = q1 * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;\n" +
            "    vec2 p2 = q2 * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;\n" +
            "    vec4 n = mix(texture2D(inputImageTexture2, p1), texture2D(inputImageTexture2, p2), fract(b));\n" +
            "    vec4 o = mix(c, vec4(n.rgb, c.a), intensity);\n" +
            "    if (isGray == 1) { float g = dot(o.rgb, vec3(0.299, 0.587, 0.114)); o = vec4(g, g, g, o.a); }\n" +
            "    gl_FragColor = o;\n" +
            "}\n";

    /**
     * -1 means no table has been uploaded yet.
     */
    private int lutTexture = -1;
    /**
     * Set by putObjectParam and consumed by the next bindInputs, which is the only place it is
     * turned into a texture.
     */
    private Bitmap pendingLut;
    private int lutUniform = -1;
    private int intensityUniform = -1;
    private int grayUniform = -1;

    public LutFilter(Context context) {
        super(context);
        // A ratio of 1 applies the table in full until a caller puts another value.
        putFloatParam("ratio", 1f);
    }

    @Override
    protected String getFragmentShader() {
        return FRAGMENT;
    }

    @Override
    public int putObjectParam(String key, Object value) {
        // Only a Bitmap put under "lutbmp" is queued for upload; the value is also kept in the
        // parameter map like any other parameter.
        if ("lutbmp".equals(key) && value instanceof Bitmap) {
            pendingLut = (Bitmap) value;
        }
        return super.putObjectParam(key, value);
    }

    @Override
    protected void bindUniformLocations(int program) {
        super.bindUniformLocations(program);
        lutUniform = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        intensityUniform = GLES20.glGetUniformLocation(program, "intensity");
        grayUniform = GLES20.glGetUniformLocation(program, "isGray");
    }

    @Override
    protected void bindInputs(int textureId, int textureTarget, int textureTransform, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        super.bindInputs(textureId, textureTarget, textureTransform, vertexBuffer, texCoordBuffer);
        // A new bitmap replaces the earlier texture, which is deleted first, so repeated uploads
        // keep at most one table texture.
        if (pendingLut != null) {
            if (lutTexture > 0) {
                GLES20.glDeleteTextures(1, new int[]{lutTexture}, 0);
            }
            lutTexture = GlUtil.loadTexture(GLES20.GL_TEXTURE_2D, pendingLut);
            pendingLut = null;
        }
        // The table goes on unit 1 because the base class bound the input on unit 0; switching
        // back to unit 0 afterwards makes the base draw's final unbind apply to the input's unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture);
        GLES20.glUniform1i(lutUniform, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(intensityUniform, getFloatParam("ratio"));
        // A missing key reads as 0, so the grey branch runs only after 1 has been put.
        GLES20.glUniform1i(grayUniform, getIntParam("is_gray"));
    }

    @Override
    public void deleteProgram() {
        // The table texture is freed together with the program and marked absent again.
        if (lutTexture > 0) {
            GLES20.glDeleteTextures(1, new int[]{lutTexture}, 0);
            lutTexture = -1;
        }
        super.deleteProgram();
    }
}
