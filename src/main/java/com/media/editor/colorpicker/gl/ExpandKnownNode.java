/*
 * Runs one GLES 2.0 full-screen pass that refines a trimap. Each output pixel copies the trimap
 * when its alpha is below 0.1 or above 0.9. Otherwise it takes the trimap value at the first of
 * twelve nearby texels whose colour in the source bitmap lies within uKC of the current pixel.
 * setBitmap keeps a private ARGB_8888 copy and derives the one-texel steps, and setSize gives the
 * output size. init must run with a current GL context before render, which uploads the copy,
 * binds the given trimap and draws into expandTexture through the node's own framebuffer; destroy
 * frees the GL objects and the copy.
 */
package com.media.editor.colorpicker.gl;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;

import com.badlogic.utils.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ExpandKnownNode extends GLNode{
    private int width;
    private int height;

    /**
     * GL handles start at -1 so the init helpers can tell an object has not been created yet;
     * destroy sets them back to -1, which lets a later init create them again.
     */
    private int framebuffer = -1;
    private int expandTexture = -1;
    private int originalTexture = -1;
    /**
     * Holds the trimap texture last passed to render; the node only binds it and never creates or
     * deletes it.
     */
    private int triTexture = -1;

    private int program;
    private int positionLoc;
    private int texCoordLoc;

    /**
     * Set only when linking returns a positive program id; render returns early while it is false.
     */
    private boolean programReady = false;

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    private ShortBuffer unusedBuffer;

    private Bitmap bitmap;
    private int bitmapWidth, bitmapHeight;
    private boolean bitmapSet = false;

    private int textureLoc;
    private int textureTriLoc;
    private int kiLoc;
    private int kcLoc;
    private int widthStepLoc;
    private int heightStepLoc;
    private float kI = 10.0f;
    /**
     * Largest RGB distance, in the shader's 0..1 colour space, at which a neighbour still matches
     * the centre pixel; 5/255 is about 0.0196, the same as five 8-bit levels on a single channel.
     */
    private float kC = 5.0f/255.0f;
    /**
     * Size of one texel in texture coordinates. These defaults suit a 720x1280 image, and
     * setBitmap replaces them with 1/width and 1/height of the bitmap; for example, a width of
     * 1080 gives about 0.000926.
     */
    private float widthStep = 1.0f/720.0f;
    private float heightStep = 1.0f/1280.0f;

    private boolean unusedFlag = false;

    /**
     * Passes each clip-space corner through unchanged and forwards its texture coordinate, so the
     * quad covers the whole target.
     */
    private final String vertexShaderSource =
            "attribute vec2 aTextureCoord;     \n" +
            "attribute vec2 aPosition; \n" +
            "varying vec2 vTexCoord;   \n" +
            "void main(){              \n" +
            "    gl_Position = vec4(aPosition, 0.0, 1.0); \n" +
            "    vTexCoord = vec2(aTextureCoord.x, aTextureCoord.y); \n" +
            "}                         \n";

    /**
     * The source bitmap is sampled with y mirrored (1 - y) but the trimap is not, so each
     * neighbour offset is applied to the source with its y negated to land on the same pixel as in
     * the trimap. Neighbours are tried in table order: the four direct ones first, then eight that
     * are two texels along one axis and one along the other. The first colour match wins, and with
     * no match the trimap value passes through unchanged.
     */
    private final String fragmentShaderSource =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord; \n" +
            "uniform sampler2D uTexture; \n" +
            "uniform sampler2D uTextureTri; \n" +
            "uniform float uKI;\n" +
            "uniform float uKC;\n" +
            "uniform float uWidthStep;\n" +
            "uniform float uHeightStep;\n" +
            "\n\n" +
            "void main(){ \n" +
            "    vec2 tcOri = vec2(vTexCoord.x, 1.0-vTexCoord.y);\n" +
            "    vec4 color = texture2D(uTexture, tcOri);\n" +
            "    vec4 colorTri = texture2D(uTextureTri, vTexCoord);\n" +

            "    if (colorTri.a < 0.1 || 0.9 < colorTri.a ) \n" +
            "    {\n" +
            "        gl_FragColor = colorTri;\n" +
            "        return;\n" +
            "    }\n" +
            "    else \n" +
            "    {\n" +
            "        int offset[24];\n" +
            "        offset[0]=-1; offset[1]=0; offset[2]=0; offset[3]=-1; offset[4]=1; offset[5]=0; offset[6]=0; offset[7]=1;\n" +
            "        offset[8]=-2; offset[9]=1; offset[10]=-2; offset[11]=-1; offset[12]=-1; offset[13]=-2; offset[14]=1; offset[15]=-2;\n" +
            "        offset[16]=2; offset[17]=-1; offset[18]=2; offset[19]=1; offset[20]=1; offset[21]=2; offset[22]=-1; offset[23]=2;\n" +
            "        for (int i=0; i<12; i++) {\n" +
            "            vec2 tcOffset = vec2(float(offset[i*2])*uWidthStep, float(offset[i*2+1])*uHeightStep);\n" +
            "            vec4 colorOriNear = texture2D(uTexture, tcOri+vec2(tcOffset.x, -tcOffset.y));\n" +
            "            if (distance(colorOriNear.rgb, color.rgb)<uKC) {\n" +
            "                gl_FragColor = texture2D(uTextureTri, vTexCoord+tcOffset);\n" +
            "                return;\n" +
            "            }\n" +
            "        }\n" +
            "        gl_FragColor = colorTri;\n" +
            "    }\n" +
            "}\n";

    /**
     * Needs a linked program, so init calls it after initProgram; a location of -1 means the
     * attribute was not found and is only logged here.
     */
    private void initAttribLocations() {
        positionLoc = glGetAttribLocation(program, "aPosition");
        GlErrorChecker.checkGlErrorTag("ExpandKnown initAttribute 111");
        Logger2.e("mochi", "mochi SMGLTrimapNode initAttribute mPositionLoc = " + positionLoc);
        texCoordLoc = glGetAttribLocation(program, "aTextureCoord");
        GlErrorChecker.checkGlErrorTag("ExpandKnown initAttribute 122");
        Logger2.e("mochi", "mochi SMGLTrimapNode initAttribute mTexCoordLoc = " + texCoordLoc);
    }

    /**
     * The framebuffer < 0 guard makes a repeated init keep the existing framebuffer and texture;
     * the texture gets its storage later, in render.
     */
    private void initFramebuffer() {
        if (framebuffer < 0) {
            framebuffer = FramebufferHelper.createFramebuffer();
            expandTexture = TextureUtils.createTexture();
            FramebufferHelper.attachTexture(framebuffer, expandTexture);
        }
    }

    /**
     * Builds the direct, native-order buffers that glVertexAttribPointer and glDrawElements read
     * from: four clip-space corners of a full-screen quad, texture coordinates from 0 to 1 at the
     * same corners, and indices 0,1,2 and 1,2,3 forming two triangles.
     */
    private void initBuffers() {
        float[] screenVertices = {
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f,  1.0f,
                1.0f,  1.0f
        };
        ByteBuffer bb = ByteBuffer.allocateDirect(screenVertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(screenVertices);
        vertexBuffer.position(0);

        /* 默认和左下角原点对齐，故使用原图的屏幕坐标不发生任何旋转或翻转 */
        float[] textureVertices = {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        bb = ByteBuffer.allocateDirect(textureVertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb.asFloatBuffer();
        texCoordBuffer.put(textureVertices);
        texCoordBuffer.position(0);

        short[] drawVertices = { 0, 1, 2, 1, 2, 3 };
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawVertices.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        indexBuffer = dlb.asShortBuffer();
        indexBuffer.put(drawVertices);
        indexBuffer.position(0);
    }

    /**
     * A result of 0 or less leaves programReady false, so render draws nothing.
     */
    private void initProgram() {
        program = GlShaderUtils.linkProgram(vertexShaderSource, fragmentShaderSource);
        Logger2.e("mochi", "mochi SMGLExpandKnownNode shader program: " + program);
        if (program > 0) {
            programReady = true;
        }
    }

    private void initOriginalTexture() {
        if (originalTexture < 0) {
            originalTexture = TextureUtils.createTexture();
        }
    }

    /**
     * Order matters because the attribute and uniform lookups need the program to be linked first.
     */
    @Override
    public void init() {
        initOriginalTexture();
        initFramebuffer();
        initProgram();
        initAttribLocations();
        initUniformLocations();
        initBuffers();
    }

    public int getFramebuffer() {
        return framebuffer;
    }

    public int getExpandTexture() {
        return expandTexture;
    }

    /**
     * Each location is looked up by the exact uniform name in fragmentShaderSource; a name that is
     * absent yields -1, and GL ignores glUniform calls on location -1.
     */
    private void initUniformLocations() {
        textureLoc = glGetUniformLocation(program, "uTexture");
        GlErrorChecker.checkGlErrorTag("ExpandKnown initUniform 133");
        Logger2.e("mochi", "mochi SMGLTrimapNode initUniform mTextureLoc = " + textureLoc);
        textureTriLoc = glGetUniformLocation(program, "uTextureTri");
        GlErrorChecker.checkGlErrorTag("ExpandKnown initUniform 13344");
        Logger2.e("mochi", "mochi SMGLTrimapNode initUniform mTextureTriLoc = " + textureTriLoc);
        kiLoc = glGetUniformLocation(program, "uKI");
        GlErrorChecker.checkGlErrorTag("ExpandKnown initUniform 144");
        Logger2.e("mochi", "mochi SMGLTrimapNode initUniform mKILoc = " + kiLoc);
        kcLoc = glGetUniformLocation(program, "uKC");
        GlErrorChecker.checkGlErrorTag("ExpandKnown initUniform 155");
        Logger2.e("mochi", "mochi SMGLTrimapNode initUniform mKCLoc = " + kcLoc);
        widthStepLoc = glGetUniformLocation(program, "uWidthStep");
        GlErrorChecker.checkGlErrorTag("ExpandKnown initUniform 166");
        Logger2.e("mochi", "mochi SMGLTrimapNode initUniform mWidthStepLoc = " + widthStepLoc);
        heightStepLoc = glGetUniformLocation(program, "uHeightStep");
        GlErrorChecker.checkGlErrorTag("ExpandKnown initUniform 166");
        Logger2.e("mochi", "mochi SMGLTrimapNode initUniform mHeightStepLoc = " + heightStepLoc);
    }

    /**
     * Re-specifies the output texture's storage at the size given by setSize on every render, so a
     * size change takes effect on the next frame; until setSize is called, the size is 0x0.
     */
    private void allocateExpandTexture() {
        TextureUtils.allocateTexture(expandTexture, width, height, GL_RGBA);
    }

    /**
     * Runs on every render, so the bitmap is sent to the GPU each frame even if it has not
     * changed.
     */
    private void uploadOriginalTexture() {
        TextureUtils.uploadBitmap(originalTexture, bitmap, GL_RGBA);
    }

    /**
     * Recreates the full-screen quad buffer with the same four corners as initBuffers each time it
     * is called.
     */
    private void updateVertexBuffer() {
        int xDraw = 0;
        int yDraw = 0;

        xDraw = bitmapWidth;
        yDraw = bitmapHeight;

        /* 默认和左下角原点对齐 */
        float[] screenVertices = {
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f,  1.0f,
                1.0f,  1.0f
        };
        ByteBuffer bb = ByteBuffer.allocateDirect(screenVertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(screenVertices);
        vertexBuffer.position(0);
    }

    /**
     * Draws one pass into expandTexture. It returns without drawing if the program failed to link,
     * if no bitmap was set, or if the copy has been recycled.
     */
    @Override
    public void render(int triTexture) {
        if (! programReady) {
            Logger2.e("mochi", "mochi SMGLExpandKnownNode render shader is not ok return");
            return;
        }
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            return;
        }

        glUseProgram(program);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render glUseProgram");

        // Binding the node's framebuffer first sends the draw into expandTexture instead of the
        // screen.
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render 17");
        allocateExpandTexture();
        GlErrorChecker.checkGlErrorTag("ExpandKnown render 1799");

        // Unit 0 holds the source bitmap and unit 1 the trimap, matching the sampler values set
        // with glUniform1i.
        glActiveTexture(GL_TEXTURE0);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render active texOri");
        glBindTexture(GL_TEXTURE_2D, originalTexture);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render bind texOri");
        glUniform1i(textureLoc, 0);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render uniform texOri");
        uploadOriginalTexture();
        GlErrorChecker.checkGlErrorTag("ExpandKnown render updateTexture");

        glActiveTexture(GL_TEXTURE1);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render active texTri");
        this.triTexture = triTexture;
        glBindTexture(GL_TEXTURE_2D, this.triTexture);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render bind texTri");
        glUniform1i(textureTriLoc, 1);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render uniform texTri");

        // shader parameters
        glUniform1f(kiLoc, kI);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render KI");
        glUniform1f(kcLoc, kC);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render KC");
        // The step values reach the shader here, so a setBitmap call made before render changes
        // the neighbour spacing.
        glUniform1f(widthStepLoc, widthStep);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render WidthStep");
        glUniform1f(heightStepLoc, heightStep);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render HeightStep");

        updateVertexBuffer();
        GlErrorChecker.checkGlErrorTag("ExpandKnown render updateVertex");

        // With GL_ONE and GL_ONE_MINUS_SRC_ALPHA, the result is src + dst * (1 - src.a), which
        // treats the shader output as premultiplied colour over what the target already holds.
        glEnable(GL_BLEND);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render GL_BLEND");
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render glBlendFunc");

        glEnableVertexAttribArray(positionLoc);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render mPositionLoc");
        glEnableVertexAttribArray(texCoordLoc);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render mTexCoordLoc");

        // A stride of 2*4 bytes is two floats per vertex; the buffers are read from position 0,
        // set when they were filled.
        glVertexAttribPointer(positionLoc, 2, GL_FLOAT, false, 2*4, vertexBuffer);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render glVertexAttribPointer vertexBuffer");
        glVertexAttribPointer(texCoordLoc, 2, GL_FLOAT, false, 2*4, texCoordBuffer);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render glVertexAttribPointer texCoordBuffer");

        // Six unsigned-short indices draw the quad's two triangles.
        glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_SHORT, indexBuffer);
        GlErrorChecker.checkGlErrorTag("ExpandKnown render glDrawElements");

        // Unbinds only unit 1, the active unit at this point; unit 0 stays bound to
        // originalTexture.
        glBindTexture(GL_TEXTURE_2D, 0);
    }

    @Override
    public void release() {

    }

    /**
     * Deletes the program, the source texture, the framebuffer and expandTexture, and resets the
     * handles to -1 so init can rebuild them. The bitmap copy belongs to this node and is recycled
     * here; the caller's trimap texture is left alone.
     */
    @Override
    public void destroy() {
        Logger2.e("mochi", "mochi SMGLExpandKnownNode destroy");
        GlShaderUtils.deleteProgram(program);
        programReady = false;

        TextureUtils.deleteTexture(originalTexture);
        originalTexture = -1;
        FramebufferHelper.deleteFramebuffer(framebuffer, expandTexture);
        framebuffer = -1;
        expandTexture = -1;

        if (bitmap != null) {
            if (! bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
        super.destroy();
    }

    /**
     * Only stores the output size; it takes effect on the next render, when expandTexture is
     * reallocated.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A null bitmap is logged and ignored, keeping any earlier copy. Otherwise the steps become
     * one texel of this bitmap (720x1280 gives 1/720 and 1/1280), and a new mutable ARGB_8888 copy
     * is kept, so later changes to the caller's bitmap or its recycling do not affect rendering.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            Logger2.e("mochi", "mochi ExpandKnown setBitmap bmp top == null");
        }
        else {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            widthStep = 1.0f/bitmapWidth;
            heightStep = 1.0f/bitmapHeight;
            Logger2.e("mochi", "mochi ExpandKnown setBitmap bmp top w = " + bitmapWidth + ", h = " + bitmapHeight);
            this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmapSet = true;
        }
    }
}
