/*
 * Draws one bitmap as a textured rectangle with OpenGL ES 2.0. The caller sets the view size with
 * setViewSize, then calls onInit on the GL thread to create a view-sized texture, the shader
 * program, attribute and uniform locations, and vertex buffers. setBitmap stores an ARGB_8888 copy
 * of an image. Each onDrawFrame uploads that copy, scales the quad by the image-to-view size ratio
 * and draws it with alpha blending. Nothing is drawn until a bitmap has been set.
 */
package com.media.editor.colorpicker;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GlTextureRenderer extends GlRenderer {

    /**
     * Passes clip-space positions through and flips the texture's y, since bitmap rows start at
     * the top while GL texture coordinates start at the bottom.
     */
    private final String vertexShaderSource = "attribute vec2 aTextureCoord; \n" +
            "attribute vec2 aPosition; \n" +
            "varying vec2 vTexCoord;   \n" +
            "void main(){              \n" +
            "    gl_Position = vec4(aPosition, 0.0, 1.0); \n" +
            "    vTexCoord = vec2(aTextureCoord.x, 1.0-aTextureCoord.y); \n" +
            "}                         \n";

    /**
     * Outputs the sampled texel unchanged.
     */
    private final String fragmentShaderSource = "precision mediump float;\n" +
            "varying vec2 vTexCoord; \n" +
            "uniform sampler2D uTexture; \n" +
            "  void main(){ \n" +
            "    vec4 color = texture2D(uTexture, vTexCoord);\n" +
            "    gl_FragColor = color;\n" +
            "}\n";
    /**
     * Set by setViewSize. onInit needs them for the initial texture size, and each drawn frame
     * needs them for the scale ratio.
     */
    int viewWidth, viewHeight;
    /**
     * Values below 1 mean there is no texture yet; initTexture creates one only then.
     */
    private int textureId = -1;//init by -1
    private FloatBuffer texCoordBuffer, vertexBuffer;
    private ShortBuffer indexBuffer;

    private int positionLocation;
    private int texCoordLocation;
    private int textureLocation;
    private int programHandle;
    Bitmap bitmap;
    private int imageWidth;
    private int imageHeight;

    boolean bitmapUpdated = false;

    GlTextureRenderer() {
    }

    /**
     * Returns the shader handle, or 0 when creation or compilation fails. A shader that fails to
     * compile is deleted before returning.
     */
    private int compileShader(int type, String shader) {
        int shaderHandle = GLES20.glCreateShader(type);
        if (shaderHandle != 0) {
            GLES20.glShaderSource(shaderHandle, shader);
            GLES20.glCompileShader(shaderHandle);
            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            if (compileStatus[0] == 0) {
                GLES20.glDeleteShader(shaderHandle);
                shaderHandle = 0;
            }
        }
        return shaderHandle;
    }

    private void bindAttributes() {
        // glGetAttribLocation returns -1 for a name the program does not have.
        positionLocation = GLES20.glGetAttribLocation(programHandle, "aPosition");
        checkErrorAt(111);
        texCoordLocation = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        checkErrorAt(122);
    }

    private void initBuffers() {

        // Four corners in strip order (bottom-left, bottom-right, top-left, top-right) covering
        // all of clip space. updateVertices replaces this buffer on each drawn frame.
        float[] vertex = new float[]{
                -1f, -1f,
                1f, -1f,
                -1f, 1f,
                1f, 1f
        };
        // GL reads vertex data from native memory, so the buffers are direct and in native byte
        // order, with 4 bytes per float.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertex.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertex);
        vertexBuffer.position(0);

        // Texture coordinates in the same corner order, so each vertex maps to the matching corner
        // of the image.
        float[] texCoords = new float[]{
                0.f, 0.f,
                1.f, 0.f,
                0.f, 1.f,
                1.f, 1.f};
        ByteBuffer bb2 = ByteBuffer.allocateDirect(texCoords.length * 4);
        bb2.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb2.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);

        // Two triangles, 0-1-2 and 1-2-3, share the diagonal between corners 1 and 2 to form the
        // rectangle.
        short[] index = new short[]{0, 1, 2, 1, 2, 3};
        ByteBuffer bb1 = ByteBuffer.allocateDirect(index.length * 2);
        bb1.order(ByteOrder.nativeOrder());
        indexBuffer = bb1.asShortBuffer();
        indexBuffer.put(index);
        indexBuffer.position(0);

    }

    private void initTexture() {
        // Repeated onInit calls reuse an existing texture.
        if (textureId < 1) {//no texture
            int[] textureList = new int[1];
            GLES20.glGenTextures(1, textureList, 0);
            checkError();
            textureId = textureList[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            checkError();
            // No mipmaps are built. GLES 2.0 accepts non-power-of-two sizes only with a non-mipmap
            // minify filter and clamp-to-edge wrapping, so these settings keep view-sized and
            // bitmap-sized textures usable.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            checkError();
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            checkError();
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            checkError();
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            checkError();
            // The texture starts at the view size with zeroed, transparent black pixels; a zero
            // view size gives an empty texture.
            byte[] buff = new byte[viewWidth * viewHeight * 4];
            for (int i = 0; i < buff.length; i++) {
                buff[0] = (byte) 0;
            }
            ByteBuffer bitmapBuff = ByteBuffer.allocateDirect(buff.length);
            bitmapBuff.order(ByteOrder.nativeOrder());
            bitmapBuff.put(buff);
            bitmapBuff.position(0);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, viewWidth, viewHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bitmapBuff);
            // Unbound here; onDrawFrame binds it again before use.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            checkError();
        }
    }

    private void bindUniforms() {
        // Location of the sampler; onDrawFrame sets it to texture unit 0.
        textureLocation = GLES20.glGetUniformLocation(programHandle, "uTexture");
        checkErrorAt(133);
    }

    /**
     * Returns false when no bitmap has been set. Otherwise the whole bitmap is uploaded again, and
     * the texture takes the bitmap's size. An ARGB_8888 bitmap has four bytes per pixel, stored in
     * R, G, B, A order, which matches GL_RGBA with unsigned bytes.
     */
    private boolean uploadBitmap() {
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            ByteBuffer bitmapBuff = ByteBuffer.allocateDirect(w * h * 4);
            bitmapBuff.order(ByteOrder.nativeOrder());
            bitmap.copyPixelsToBuffer(bitmapBuff);
            bitmapBuff.position(0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bitmapBuff);
            return true;
        }
        return false;
    }

    private void updateVertices() {
        // Scales the quad so one image pixel covers one view pixel, centered. A 540x960 image in a
        // 1080x1920 view gives ratios of 0.5 and 0.5 and a quad from -0.5 to 0.5. An image larger
        // than the view extends past clip space and is cut off.
        float wRatio = (float) imageWidth / (float) viewWidth;
        float hRatio = (float) imageHeight / (float) viewHeight;
        float[] vertex = new float[]{
                -1f * wRatio, -1f * hRatio,
                1f * wRatio, -1f * hRatio,
                -1f * wRatio, 1f * hRatio,
                1f * wRatio, 1f * hRatio
        };
        ByteBuffer bb = ByteBuffer.allocateDirect(vertex.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertex);
        vertexBuffer.position(0);
    }

    @Override
    public void onInit() {
        initTexture();
        linkProgram(vertexShaderSource, fragmentShaderSource);
        bindAttributes();
        bindUniforms();
        initBuffers();
    }

    @Override
    public void onDrawFrame() {
        // The program, texture unit 0 and the sampler are set up first; uploadBitmap then binds
        // the same texture and loads the pixels.
        GLES20.glUseProgram(programHandle);
        checkErrorAt(16000987);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        checkErrorAt(20);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        checkErrorAt(22);
        GLES20.glUniform1i(textureLocation, 0);
        checkErrorAt(24);
        // With no bitmap the frame ends here and nothing is drawn.
        if (!uploadBitmap()) {
            checkErrorAt(243);
            return;
        }

        updateVertices();

        checkErrorAt(244);
        GLES20.glEnable(GLES20.GL_BLEND);
        checkErrorAt(28);
        // The source color is used unscaled and the destination is scaled by 1 minus source alpha.
        // This is the blend for premultiplied colors, which Android bitmaps hold by default.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        checkErrorAt(30);
        GLES20.glEnableVertexAttribArray(positionLocation);
        checkErrorAt(32);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        checkErrorAt(34);
        // Stride 8 is two 4-byte floats, one x,y pair per vertex.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        checkErrorAt(36);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        checkErrorAt(38);
        // Six indices from initBuffers, drawn as two triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        checkErrorAt(40000987);
    }

    /**
     * Returns false and leaves programHandle at 0 when program creation or linking fails, logging
     * the info log on a link failure. The shaders are deleted in every case. GL frees an attached
     * shader only once its program is deleted, so a linked program keeps working.
     */
    private boolean linkProgram(String vertexSource, String fragmentSource) {
        boolean succeed = true;
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

        programHandle = GLES20.glCreateProgram();
        if (programHandle != 0) {
            GLES20.glAttachShader(programHandle, vertexShader);
            GLES20.glAttachShader(programHandle, fragmentShader);

            GLES20.glLinkProgram(programHandle);
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                com.badlogic.utils.Logger2.e("jdoe", "jdoe GreenGLBottomNode Could not link program: ");
                com.badlogic.utils.Logger2.e("jdoe", "jdoe GreenGLBottomNode " + GLES20.glGetProgramInfoLog(programHandle));
                GLES20.glDeleteProgram(programHandle);
                programHandle = 0;
                succeed = false;
            }
        } else {
            succeed = false;
        }
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return succeed;
    }

    /**
     * A null bitmap is ignored and the previous image stays. The stored copy is mutable and
     * ARGB_8888 whatever the source config, so the upload layout is fixed. imageWidth and
     * imageHeight come from the source bitmap.
     */
    public void setBitmap(Bitmap bm) {
        if (bm != null) {
            this.imageWidth = bm.getWidth();
            this.imageHeight = bm.getHeight();
            this.bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
            this.bitmapUpdated = true;
        }
    }

    /**
     * Must run before onInit, which sizes the initial texture from these values.
     */
    public void setViewSize(int vWidth, int vHeight) {
        this.viewWidth = vWidth;
        this.viewHeight = vHeight;
    }

    @Override
    public void onRelease() {
    }


}
