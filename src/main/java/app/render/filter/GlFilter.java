/*
 * Wraps one GL ES 2 program that draws an input texture over a four-vertex triangle strip into a
 * viewport. Subclasses choose shaders by overriding the resource ids or the shader getters, add
 * uniform lookups in bindUniformLocations and set the uniforms in bindInputs, and may change the
 * texture target. The program is built lazily on the first enabled draw, and deleteProgram drops
 * it so that the next draw builds it again. A map of named parameters carries settings from
 * callers to subclasses, which read them back with zero as the default.
 */
package app.render.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.qihoo.recorder.R;
import com.qihoo.render.common.GlUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the GL filters: a program made of a vertex and a fragment shader (raw resources, with
 * the attribute and sampler names position, inputTextureCoordinate and inputImageTexture), drawn
 * over a quad into a viewport, and a bag of named parameters the subclasses read.
 */
public class GlFilter {
    /**
     * Used when no vertex resource is given: mvpMatrix places the quad, and the texture
     * coordinates pass through unchanged.
     */
    private static final String PASS_THROUGH_VERTEX =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 mvpMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = mvpMatrix * position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}\n";
    private static final String PASS_THROUGH_FRAGMENT =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    protected final Context context;
    /**
     * 0 means not built yet; ensureProgram and deleteProgram both rely on this.
     */
    protected int program;
    protected int positionAttrib = -1;
    protected int texCoordAttrib = -1;
    protected int textureUniform = -1;
    private int mvpUniform = -1;
    /**
     * Identity by default, so the quad's vertex positions are used as they are given.
     */
    private final float[] mvpMatrix = new float[16];
    /**
     * Values stay boxed as they were put, and the typed getters convert any Number, so
     * putIntParam("k", 3) read back with getFloatParam("k") gives 3.0.
     */
    private final Map<String, Object> params = new HashMap<>();
    private boolean enabled = true;

    public GlFilter(Context context) {
        this.context = context;
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    /** 0 uses the built-in pass-through shader. */
    protected int getVertexShaderResId() {
        return 0;
    }

    /** 0 uses the built-in pass-through shader. */
    protected int getFragmentShaderResId() {
        return 0;
    }

    protected String getVertexShader() {
        int id = getVertexShaderResId();
        return id == 0 ? PASS_THROUGH_VERTEX : readRaw(id);
    }

    protected String getFragmentShader() {
        int id = getFragmentShaderResId();
        return id == 0 ? PASS_THROUGH_FRAGMENT : readRaw(id);
    }

    /** The text of a raw resource, or the pass-through shader without a context. */
    protected String readRaw(int id) {
        // Without a context no resource can be opened, so the base vertex id maps to the
        // pass-through vertex shader and every other id maps to the pass-through fragment shader.
        if (context == null) {
            return id == R.raw.vertex_shader_base ? PASS_THROUGH_VERTEX : PASS_THROUGH_FRAGMENT;
        }
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; the bytes are decoded
            // as UTF-8 only after the whole resource is gathered, so a character split across two
            // buffers still decodes.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A shader that cannot be read cannot be recovered here, so the read error surfaces as
            // an unchecked exception while the program is being built.
            throw new IllegalStateException("unreadable shader " + id, e);
        }
    }

    protected final void ensureProgram() {
        // Builds only on first use; the locations are looked up before onProgramReady so that
        // subclasses can rely on them there.
        if (program == 0) {
            program = GlUtil.createProgram(getVertexShader(), getFragmentShader());
            bindUniformLocations(program);
            onProgramReady(program);
        }
    }

    protected void bindUniformLocations(int program) {
        // Each lookup yields -1 when the linked program lacks that name, for example when the
        // shader does not use the attribute or uniform.
        positionAttrib = GLES20.glGetAttribLocation(program, "position");
        texCoordAttrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        mvpUniform = GLES20.glGetUniformLocation(program, "mvpMatrix");
    }

    /** Called once the program is linked and its locations are known. */
    protected void onProgramReady(int program) {
    }

    /** Binds the input texture to unit 0 and the quad to the attributes. */
    protected void bindInputs(int textureId, int textureTarget, int textureTransform, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniform1i(textureUniform, 0);
        // Skipped when the shader declares no mvpMatrix, because its location is then -1.
        if (mvpUniform >= 0) {
            GLES20.glUniformMatrix4fv(mvpUniform, 1, false, mvpMatrix, 0);
        }
        // Rewinding makes GL read from the start of the buffer whatever earlier reads left behind;
        // each vertex takes two floats, so each buffer must hold eight floats for the four-vertex
        // draw.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);
    }

    protected int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    /** Draws textureId through the filter into the viewport (nothing while disabled). */
    public void drawFrameViewport(int textureId, int x, int y, int width, int height, FloatBuffer vBuffer, FloatBuffer tBuffer) {
        if (!enabled) {
            return;
        }
        // The order matters: the program must exist before glUseProgram, and the uniforms set in
        // bindInputs go to whichever program is in use.
        ensureProgram();
        GLES20.glViewport(x, y, width, height);
        GLES20.glUseProgram(program);
        bindInputs(textureId, getTextureTarget(), 0, vBuffer, tBuffer);
        // Four vertices drawn as a triangle strip make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(texCoordAttrib);
        // Unbinds on the active unit; subclasses that bind extra units switch back to unit 0
        // first, so this clears the input texture.
        GLES20.glBindTexture(getTextureTarget(), 0);
    }

    public void setMvpMatrix(float[] matrix) {
        System.arraycopy(matrix, 0, mvpMatrix, 0, 16);
    }

    /**
     * Must run on the thread that holds the GL context; afterwards the next draw links the program
     * again and looks up its locations again.
     */
    public void deleteProgram() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    /**
     * While disabled, drawFrameViewport returns before touching GL, so the target keeps whatever
     * it already held.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Every put answers 0, and it overwrites an existing key whatever that key's earlier type was.
     */
    public int putObjectParam(String key, Object value) {
        params.put(key, value);
        return 0;
    }

    public int putFloatParam(String key, float value) {
        params.put(key, value);
        return 0;
    }

    public int putIntParam(String key, int value) {
        params.put(key, value);
        return 0;
    }

    public int putLongParam(String key, long value) {
        params.put(key, value);
        return 0;
    }

    public Object getObjectParam(String key) {
        return params.get(key);
    }

    public float getFloatParam(String key) {
        Object v = params.get(key);
        // A missing key or a value that is not a number reads as 0.
        return v instanceof Number ? ((Number) v).floatValue() : 0f;
    }

    public int getIntParam(String key) {
        Object v = params.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public long getLongParam(String key) {
        Object v = params.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }
}
