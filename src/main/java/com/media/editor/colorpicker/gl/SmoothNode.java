/*
 * Renders one full-screen pass into an offscreen texture: a fragment shader reads a
 * caller-supplied texture and writes its texel where alpha is below 0.1 or above 0.9, and
 * transparent black elsewhere, while an uploaded bitmap is bound beside it. init creates the
 * original texture, the framebuffer with its attached output texture, the program, the attribute
 * and uniform locations and the quad buffers, so it must run on the GL thread before render.
 * setSize and setBitmap supply the output dimensions and the pixels that render re-uploads on
 * every call. The result is read through getOutputTextureId, and destroy deletes the GL objects
 * and recycles the bitmap copy.
 */
package com.media.editor.colorpicker.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.badlogic.utils.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class SmoothNode extends GLNode {

    /**
     * Private ARGB_8888 copy made by setBitmap; it is uploaded on each render and recycled by
     * destroy.
     */
    private Bitmap bitmap;
    private boolean bitmapSet = false;
    private boolean released = false;

    private int bitmapWidth, bitmapHeight;
    /**
     * A value of -1 means not yet created or already deleted; initFramebuffer and destroy both
     * test this sign.
     */
    private int framebufferId = -1;
    private int outputTextureId = -1;
    /**
     * Output texture size taken from setSize; updateOutputTexture reallocates storage of this size
     * on every render.
     */
    private int width, height;
    private int program;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    private ShortBuffer spareIndexBuffer;


    private int originalTextureId = -1;
    private int triTextureId = -1;
    private int positionLoc;
    private int texCoordLoc;
    private int textureLoc;
    private int textureTriLoc;

    private int kiLoc;
    private int kcLoc;
    private int widthStepLoc;
    private int heightStepLoc;

    /**
     * Set only when linking returns a positive program name; render does nothing while it is
     * false, and destroy clears it.
     */
    private boolean shaderReady = false;

    private float kiValue = 10.0f;
    private float kcValue = 5.0f / 255.0f;
    /**
     * Texel step defaults; setBitmap replaces them with one over the bitmap size, e.g. a 1080-wide
     * bitmap gives a step of about 0.000926.
     */
    private float widthStep = 1.0f/720;
    private float heightStep = 1.0f/1280;

    private final String vertexShaderSource = "" +
        "attribute vec2 aTextureCoord;     \n" +
        "attribute vec2 aPosition; \n" +
        "varying vec2 vTexCoord;   \n" +
        "void main(){              \n" +
        "    gl_Position = vec4(aPosition, 0.0, 1.0); \n" +
        "    vTexCoord = vec2(aTextureCoord.x, aTextureCoord.y); \n" +
        "}                         \n";

    /**
     * Samples the caller's texture at the interpolated coordinate and the original at a vertically
     * flipped one (y becomes 1-y). A tri texel with alpha 0.05 or 0.95 passes through unchanged,
     * while one with alpha 0.5 becomes fully transparent.
     */
    private final String fragmentShaderSource =
        "" +
        "precision mediump float;\n" +
        "varying vec2 vTexCoord; \n" +
        "uniform sampler2D uTexture; \n" +
        "uniform sampler2D uTextureTriExp; \n" +
        "uniform float uWidthStep;\n" +
        "uniform float uHeightStep;\n" +
        "\n" +
        "\n" +
        "void main(){ \n" +
        "    vec2 tcOri = vec2(vTexCoord.x, 1.0-vTexCoord.y);\n" +
        "    vec4 color = texture2D(uTexture, tcOri);\n" +
        "    vec4 colorTri = texture2D(uTextureTriExp, vTexCoord);\n" +
        "    if (colorTri.a < 0.1 || 0.9 < colorTri.a ) \n" +
        "    {\n" +
        "        gl_FragColor = colorTri;\n" +
        "        return;\n" +
        "    }\n" +
        "    else \n" +
        "    {\n" +
        "        gl_FragColor = vec4(0.0,0.0,0.0,0.0);\n" +
        "    }\n" +
        "}\n";

    /**
     * Both lookups need the linked program, so init calls this after initShaderProgram.
     */
    private void initAttribLocations() {
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        GlErrorChecker.checkGlErrorTag("Smooth initAttribute " + "111");
        Logger2.v("shiyang", "shiyang SMGLSmoothNode initAttribute mPositionLoc = " + positionLoc);

        texCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GlErrorChecker.checkGlErrorTag("Smooth initAttribute " + "122");
        Logger2.v("shiyang", "shiyang SMGLSmoothNode initAttribute mTexCoordLoc = " + texCoordLoc);
    }

    private void initFramebuffer() {
        // The guard keeps a second init from creating another framebuffer and texture while the
        // first pair still exists.
        if (framebufferId < 0) {
            framebufferId = FramebufferHelper.createFramebuffer();
            outputTextureId = TextureUtils.createTexture();
            FramebufferHelper.attachTexture(framebufferId, outputTextureId);
        }
    }

    /**
     * Quad corners are ordered bottom-left, bottom-right, top-left, top-right, and the texture
     * coordinates 0..1 match them one to one.
     */
    private void initBuffers() {
        float vertices[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
        };

        // Four bytes per float in native order, as glVertexAttribPointer reads direct buffers; the
        // position is reset to 0 so GL reads from the start.
        ByteBuffer bbVertex = ByteBuffer.allocateDirect(vertices.length * 4);
        bbVertex.order(ByteOrder.nativeOrder());
        vertexBuffer = bbVertex.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        float texCoords[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
        };

        ByteBuffer bbTex = ByteBuffer.allocateDirect(texCoords.length * 4);
        bbTex.order(ByteOrder.nativeOrder());
        texCoordBuffer = bbTex.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);

        // Two triangles, corners 0-1-2 and 1-2-3, cover the whole quad; render draws these six
        // indices.
        short indices[] = {0, 1, 2, 1, 2, 3};
        ByteBuffer bbIndex = ByteBuffer.allocateDirect(indices.length * 2);
        bbIndex.order(ByteOrder.nativeOrder());
        indexBuffer = bbIndex.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);
    }

    private void initShaderProgram() {
        program = GlShaderUtils.linkProgram(vertexShaderSource, fragmentShaderSource);
        Logger2.v("shiyang", "shiyang SMGLSmoothNode shader program: " + program);

        // A program name of 0 is treated as a link failure, leaving shaderReady false.
        if (program > 0) {
            shaderReady = true;
        }
    }

    private void initOriginalTexture() {
        if (originalTextureId < 0) {
            originalTextureId = TextureUtils.createTexture();
        }
    }

    /**
     * Each location is -1 if the linked program has no active uniform of that name, and GL
     * silently ignores glUniform calls made with -1.
     */
    private void initUniformLocations() {
        textureLoc = GLES20.glGetUniformLocation(program, "uTexture");
        GlErrorChecker.checkGlErrorTag("Smooth initUniform " + "133");
        Logger2.v("shiyang", "shiyang SMGLSmoothNode initUniform mTextureLoc = " + textureLoc);

        textureTriLoc = GLES20.glGetUniformLocation(program, "uTextureTriExp");
        GlErrorChecker.checkGlErrorTag("Smooth initUniform " + "13344");
        Logger2.v("shiyang", "shiyang SMGLSmoothNode initUniform mTextureTriLoc = " + textureTriLoc);

        kiLoc = GLES20.glGetUniformLocation(program, "uKI");
        GlErrorChecker.checkGlErrorTag("Smooth initUniform " + "144");
        Logger2.v("shiyang", "shiyang SMGLSmoothNode initUniform mKILoc = " + kiLoc);

        kcLoc = GLES20.glGetUniformLocation(program, "uKC");
        GlErrorChecker.checkGlErrorTag("Smooth initUniform " + "155");
        Logger2.v("shiyang", "shiyang SMGLSmoothNode initUniform mKCLoc = " + kcLoc);

        widthStepLoc = GLES20.glGetUniformLocation(program, "uWidthStep");
        GlErrorChecker.checkGlErrorTag("Smooth initUniform " + "166");
        Logger2.v("shiyang", "shiyang SMGLSmoothNode initUniform mWidthStepLoc = " + widthStepLoc);

        heightStepLoc = GLES20.glGetUniformLocation(program, "uHeightStep");
        GlErrorChecker.checkGlErrorTag("Smooth initUniform " + "166");
        Logger2.v("shiyang", "shiyang SMGLSmoothNode initUniform mHeightStepLoc = " + heightStepLoc);
    }

    /**
     * Calling glTexImage2D with no data discards the previous content and resizes to the current
     * width and height, so a setSize change takes effect on the next render.
     */
    private void updateOutputTexture() {
        TextureUtils.allocateTexture(outputTextureId,
            width,
            height, GLES20.GL_RGBA);
    }

    /**
     * Leaves originalTextureId bound on the active unit; with a null bitmap it only logs.
     */
    private void updateOriginalTexture() {
        TextureUtils.uploadBitmap(originalTextureId, bitmap, GLES20.GL_RGBA);
    }

    /**
     * Rebuilds vertexBuffer as a new direct buffer on every call; render calls this each frame, so
     * the quad drawn is the one stored here.
     */
    private void updateVertexBuffer() {
        float texWidth = bitmapWidth;
        float texHeight = bitmapHeight;

        float vertexX = (float)width/texWidth;
        float vertexY = (float)height/texHeight;

        float vertices[] = {
            -vertexX, -vertexY,
            vertexX, -vertexY,
            -vertexX, vertexY,
            vertexX, vertexY,
        };
        // The scaled quad is replaced by a full-screen quad
        vertices = new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
        };

        ByteBuffer bbVertex = ByteBuffer.allocateDirect(vertices.length * 4);
        bbVertex.order(ByteOrder.nativeOrder());
        vertexBuffer = bbVertex.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
    }

    @Override
    public void render(int textureId) {

        // Without a linked program nothing is bound or drawn, and this also holds after destroy.
        if (!shaderReady) {
            Logger2.e("shiyang", "shiyang SMGLSmoothNode render shader is not ok return");
            return ;
        }

        GLES20.glUseProgram(program);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "glUseProgram");

        // Binding the framebuffer first sends the draw into outputTextureId, which initFramebuffer
        // attached to it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "17");

        updateOutputTexture();
        GlErrorChecker.checkGlErrorTag("Smooth render " + "1799");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "active texOri");

        // Unit 0 holds the original bitmap and unit 1 the caller's texture, matching the sampler
        // values set just after each bind.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, originalTextureId);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "bind texOri");

        GLES20.glUniform1i(textureLoc, 0);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "uniform texOri");

        // The bitmap copy is re-uploaded every frame, so a later setBitmap is picked up without
        // further calls.
        updateOriginalTexture();
        GlErrorChecker.checkGlErrorTag("Smooth render " + "updateTexture");


        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "active texTri");

        // The texture passed in is only remembered as the last one drawn; the caller keeps
        // ownership, and destroy does not delete it.
        triTextureId = textureId;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, triTextureId);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "bind texTri");

        GLES20.glUniform1i(textureTriLoc, 1);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "uniform texTri");

        GLES20.glUniform1f(kiLoc, kiValue);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "KI");

        GLES20.glUniform1f(kcLoc, kcValue);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "KC");

        GLES20.glUniform1f(widthStepLoc, widthStep);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "WidthStep");

        GLES20.glUniform1f(heightStepLoc, heightStep);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "HeightStep");

        updateVertexBuffer();
        GlErrorChecker.checkGlErrorTag("Smooth render " + "updateVertex");

        // After clearing to transparent black, blending with ONE, ONE_MINUS_SRC_ALPHA makes each
        // written pixel equal the shader output: result = src*1 + 0*(1-a) = src.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "GL_BLEND");
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "glBlendFunc");

        GLES20.glEnableVertexAttribArray(positionLoc);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "mPositionLoc");

        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "mTexCoordLoc");

        // Stride 2*4 is two floats of four bytes per vertex, matching the packed x,y and s,t
        // arrays.
        GLES20.glVertexAttribPointer(
                positionLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "glVertexAttribPointer vertexBuffer");

        GLES20.glVertexAttribPointer(
                texCoordLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "glVertexAttribPointer texCoordBuffer");

        // Six unsigned-short indices draw the two triangles built in initBuffers.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        GlErrorChecker.checkGlErrorTag("Smooth render " + "glDrawElements");
    }

    @Override
    public void init() {
        // Order matters: textures and framebuffer come first, the program must be linked before
        // its locations are queried, and buffers come last.
        initOriginalTexture();
        initFramebuffer();
        initShaderProgram();
        initAttribLocations();
        initUniformLocations();
        initBuffers();
    }

    @Override
    public void release() {
    }

    @Override
    public void destroy() {
        // Clearing the flag first makes any later render return early; the ids go back to -1 so
        // the create guards in init would make new textures and a new framebuffer.
        shaderReady = false;
        if (framebufferId >= 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = -1;
        }
        if (outputTextureId >= 0) {
            GLES20.glDeleteTextures(1, new int[]{outputTextureId}, 0);
            outputTextureId = -1;
        }
        if (originalTextureId >= 0) {
            GLES20.glDeleteTextures(1, new int[]{originalTextureId}, 0);
            originalTextureId = -1;
        }
        if (program > 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            bitmapSet = false;
        }
        released = true;
        super.destroy();
    }

    /**
     * Returns -1 before init and after destroy.
     */
    public int getFramebufferId() {
        return framebufferId;
    }

    public int getOutputTextureId() {
        return outputTextureId;
    }

    public void setSize(final int w, final int h) {
        width = w;
        height = h;
    }

    /**
     * A null bitmap is logged and ignored, keeping the previous copy and step sizes.
     */
    public void setBitmap(Bitmap bmp) {
        if (bmp == null) {
            Logger2.e("shiyang", "shiyang Smooth setBitmap bmp top == null");
            return;
        }

        bitmapWidth = bmp.getWidth();
        bitmapHeight = bmp.getHeight();
        widthStep = 1.0f/bitmapWidth;
        heightStep = 1.0f/bitmapHeight;
        Logger2.v("shiyang", "shiyang Smooth setBitmap bmp top w = " + bitmapWidth + ", h = " + bitmapHeight);
        // Copying to a mutable ARGB_8888 bitmap gives four bytes per pixel, matching the w*h*4
        // buffer in uploadBitmap; the caller's bitmap is not kept.
        bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        bitmapSet = true;
    }
}
