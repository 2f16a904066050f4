/*
 * Refines a trimap on the GPU by drawing one full-screen quad into a framebuffer this node owns,
 * whose color texture holds the result. Pixels whose trimap alpha is below 0.1 or above 0.9 pass
 * through unchanged. For pixels in between, the fragment shader checks twelve nearby source-image
 * texels in a fixed order and copies the trimap value from the first neighbor whose color is
 * within a small RGB distance of the center; if none match, the pixel keeps its own trimap value.
 * Call init() with a current GL context, then setSize() and setBitmap(), then
 * render(trimapTexture) as often as needed, and finally destroy().
 */
package com.media.editor.colorpicker.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.badlogic.utils.Logger2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GatherNode extends GLNode {

    /**
     * Passes positions straight into clip space and forwards the texture coordinate, so both
     * inputs are sampled at the same point.
     */
    private static final String vertexShaderSource =
            "attribute vec2 aTextureCoord;     \n" +
                    "attribute vec2 aPosition; \n" +
                    "varying vec2 vTexCoord;   \n" +
                    "void main(){              \n" +
                    "    gl_Position = vec4(aPosition, 0.0, 1.0); \n" +
                    "    vTexCoord = vec2(aTextureCoord.x, aTextureCoord.y); \n" +
                    "}                         \n";

    /**
     * tcOri samples the bitmap with y flipped relative to the trimap, so a neighbor at trimap
     * offset (dx, dy) is read from the bitmap at (dx, -dy) and both lookups stay on the same
     * pixel. offset holds 12 (x, y) texel pairs: the 4 direct neighbors first, then 8 points two
     * texels away on one axis and one on the other, so nearer matches win. With uKC = 5/255, a
     * neighbor 2/255 off in every channel is about 3.46/255 away and is taken; 3/255 per channel
     * gives about 5.2/255 and is skipped.
     */
    private static final String fragmentShaderSource =
            "precision mediump float;\n" +
                    "varying vec2 vTexCoord; \n" +
                    "uniform sampler2D uTexture; \n" +
                    "uniform sampler2D uTextureTri; \n" +
                    "uniform float uKI;\n" +
                    "uniform float uKC;\n" +
                    "uniform float uWidthStep;\n" +
                    "uniform float uHeightStep;\n" +
                    "\n" +
                    "\n" +
                    "void main(){ \n" +
                    "    vec2 tcOri = vec2(vTexCoord.x, 1.0-vTexCoord.y);\n" +
                    "    vec4 color = texture2D(uTexture, tcOri);\n" +
                    "    vec4 colorTri = texture2D(uTextureTri, vTexCoord);\n" +
                    "    if (colorTri.a < 0.1 || colorTri.a > 0.9) \n" +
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
     * Four clip-space corners of a full-screen quad, two floats each; updateVertexBuffer replaces
     * it on every render.
     */
    private FloatBuffer vertexBuffer;

    /**
     * Texture coordinates matching vertexBuffer corner for corner, with (0,0) at the bottom left.
     */
    private FloatBuffer texCoordBuffer;

    /**
     * Six indices that draw the quad as two triangles sharing vertices 1 and 2.
     */
    private ShortBuffer indexBuffer;

    private ShortBuffer indexBufferAlt;

    /**
     * Linked program id. Only a positive id sets programReady, and destroy sets it back to 0.
     */
    private int program;

    private int positionLoc;

    private int texCoordLoc;

    /**
     * Uniform locations are queried once after linking; render writes the current values to them
     * on every draw.
     */
    private int textureLoc;

    private int textureTriLoc;

    private int kiLoc;
    private int kcLoc;

    private int widthStepLoc;
    private int heightStepLoc;

    /**
     * Output size in pixels, set by setSize and used to allocate the output texture on each
     * render.
     */
    private int width;

    private int height;

    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private boolean bitmapSet = false;

    private boolean texturesReady = false;

    /**
     * -1 means not created. initFramebuffer builds it only while it is negative, and destroy
     * resets it so a later init creates a new one.
     */
    private int framebuffer = -1;

    /**
     * Color attachment of framebuffer and the node's output, exposed by getTexture.
     */
    private int texture = -1;

    /**
     * Holds the uploaded bitmap copy, sampled on texture unit 0.
     */
    private int textureOri = -1;

    /**
     * Trimap texture passed to render and sampled on unit 1; destroy does not delete it.
     */
    private int textureTri = -1;
    private boolean programReady = false;

    /**
     * kc is the largest RGB distance, in normalized 0..1 units, at which a neighbor counts as the
     * same color; 5/255 equals five 8-bit levels.
     */
    private float ki = 10f;
    private float kc = 5f / 255f;

    /**
     * One source texel in texture coordinates. The defaults fit a 720x1280 image; setBitmap
     * replaces them with 1/width and 1/height of the real bitmap.
     */
    private float widthStep = 1f / 720f;
    private float heightStep = 1f / 1280f;

    /**
     * Looks up attribute slots by the names in vertexShaderSource; GL returns -1 for a name that
     * is not an active attribute.
     */
    private void initAttribLocations() {
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        GlErrorChecker.checkGlErrorTag("Gather initAttribute 111");
        Logger2.e("dawei", "dawei SMGLTrimapNode initAttribute mPositionLoc = " + positionLoc);

        texCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GlErrorChecker.checkGlErrorTag("Gather initAttribute 122");
        Logger2.e("dawei", "dawei SMGLTrimapNode initAttribute mTexCoordLoc = " + texCoordLoc);
    }

    /**
     * Creates the framebuffer and its color texture together and attaches them. The guard lets
     * repeated init calls keep the existing pair; the texture gets its storage later, in render.
     */
    private void initFramebuffer() {
        if (this.framebuffer < 0) {
            this.framebuffer = FramebufferHelper.createFramebuffer();
            this.texture = TextureUtils.createTexture();
            FramebufferHelper.attachTexture(this.framebuffer, this.texture);
        }
    }

    private void initVertexBuffers() {
        // Initialize vertex byte buffer for shape coordinates.
        float[] vertices = {
                -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
        // GL reads client-side vertex arrays from native memory, so this is a direct, native-order
        // buffer: 8 floats times 4 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        this.vertexBuffer = bb.asFloatBuffer();
        this.vertexBuffer.put(vertices);
        ((Buffer) this.vertexBuffer).position(0);

        // Initialize vertex byte buffer for texture coordinates.
        float[] texCoords =
                new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
        ByteBuffer bb4 = ByteBuffer.allocateDirect(texCoords.length * 4);
        bb4.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = bb4.asFloatBuffer();
        this.texCoordBuffer.put(texCoords);
        ((Buffer) this.texCoordBuffer).position(0);

        // initialize byte buffer for the draw list
        short[] indices = new short[]{0, 1, 2, 1, 2, 3};
        // Corners run bottom-left, bottom-right, top-left, top-right, so triangles 0,1,2 and 1,2,3
        // cover the square; each index takes 2 bytes.
        ByteBuffer bb2 = ByteBuffer.allocateDirect(indices.length * 2);
        bb2.order(ByteOrder.nativeOrder());
        this.indexBuffer = bb2.asShortBuffer();
        this.indexBuffer.put(indices);
        ((Buffer) this.indexBuffer).position(0);
    }

    @Override
    public void release() {
    }

    @Override
    public void destroy() {
        // Each handle is deleted only if it exists and is then reset to its sentinel, so calling
        // destroy twice does nothing extra.
        if (framebuffer >= 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
            framebuffer = -1;
        }
        if (texture >= 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            texture = -1;
        }
        if (textureOri >= 0) {
            GLES20.glDeleteTextures(1, new int[]{textureOri}, 0);
            textureOri = -1;
        }
        if (program > 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        programReady = false;
        // This is the private copy made by setBitmap, so recycling it leaves the caller's bitmap
        // untouched.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        bitmapSet = false;
        super.destroy();
    }

    /**
     * Compiles and links both sources; render will not draw unless the result is a positive id.
     */
    private void initProgram() {
        program = GlShaderUtils.linkProgram(vertexShaderSource, fragmentShaderSource);
        Logger2.e("dawei", "dawei SMGLGatherNode shader program: " + program);
        if (program > 0) {
            programReady = true;
        }
    }

    private void initOriTexture() {
        if (textureOri < 0) {
            textureOri = TextureUtils.createTexture();
        }
    }

    /**
     * If a uniform is not active, its location is -1, and GL silently ignores the matching
     * glUniform call in render.
     */
    private void initUniformLocations() {
        textureLoc = GLES20.glGetUniformLocation(program, "uTexture");
        GlErrorChecker.checkGlErrorTag("Gather initUniform 133");
        Logger2.e("dawei", "dawei SMGLTrimapNode initUniform mTextureLoc = " + textureLoc);

        textureTriLoc = GLES20.glGetUniformLocation(program, "uTextureTri");
        GlErrorChecker.checkGlErrorTag("Gather initUniform 13344");
        Logger2.e("dawei", "dawei SMGLTrimapNode initUniform mTextureTriLoc = " + textureTriLoc);

        kiLoc = GLES20.glGetUniformLocation(program, "uKI");
        GlErrorChecker.checkGlErrorTag("Gather initUniform 144");
        Logger2.e("dawei", "dawei SMGLTrimapNode initUniform mKILoc = " + kiLoc);

        kcLoc = GLES20.glGetUniformLocation(program, "uKC");
        GlErrorChecker.checkGlErrorTag("Gather initUniform 155");
        Logger2.e("dawei", "dawei SMGLTrimapNode initUniform mKCLoc = " + kcLoc);

        widthStepLoc = GLES20.glGetUniformLocation(program, "uWidthStep");
        GlErrorChecker.checkGlErrorTag("Gather initUniform 166");
        Logger2.e("dawei", "dawei SMGLTrimapNode initUniform mWidthStepLoc = " + widthStepLoc);

        heightStepLoc = GLES20.glGetUniformLocation(program, "uHeightStep");
        GlErrorChecker.checkGlErrorTag("Gather initUniform 166");
        Logger2.e("dawei", "dawei SMGLTrimapNode initUniform mHeightStepLoc = " + heightStepLoc);

    }

    /**
     * Re-specifies storage at the current setSize dimensions on every render, so a size change
     * takes effect at the next draw.
     */
    private void allocateFramebufferTexture() {
        TextureUtils.allocateTexture(texture, width, height, GLES20.GL_RGBA);
    }

    /**
     * Uploads the bitmap copy into whichever texture is bound, so setBitmap must come first and
     * textureOri must already be bound.
     */
    private void uploadBitmapTexture() {
        TextureUtils.uploadBitmap(textureOri, this.bitmap, GLES20.GL_RGBA);
    }

    private void updateVertexBuffer() {
        int pw = this.bitmapWidth;
        int fw = this.width;
        int ph = this.bitmapHeight;
        int fh = this.height;

        // The sizes above are read but the quad always covers the whole viewport.
        float[] vertices = {
                -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
        // Builds the same data as initVertexBuffers, in a new direct buffer on every call.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        this.vertexBuffer = bb.asFloatBuffer();
        this.vertexBuffer.put(vertices);
        ((Buffer) this.vertexBuffer).position(0);
    }

    @Override
    public void render(int trimap) {
        // With no linked program it returns before changing any framebuffer or texture binding.
        if (!programReady) {
            Logger2.e("dawei", "dawei SMGLGatherNode render shader is not ok return");
            return;
        }
        GLES20.glUseProgram(program);
        GlErrorChecker.checkGlErrorTag("Gather render glUseProgram");

        // bind the framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffer);
        GlErrorChecker.checkGlErrorTag("Gather render 17");

        // No glViewport call is made here, so the viewport that is already set decides how much of
        // the output the quad covers.
        allocateFramebufferTexture();
        GlErrorChecker.checkGlErrorTag("Gather render 1799");

        // Unit 0 carries the bitmap and unit 1 the trimap, matching the sampler values 0 and 1 set
        // after each bind. The upload happens while textureOri is bound.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GlErrorChecker.checkGlErrorTag("Gather render active texOri");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureOri);
        GlErrorChecker.checkGlErrorTag("Gather render bind texOri");
        GLES20.glUniform1i(textureLoc, 0);
        GlErrorChecker.checkGlErrorTag("Gather render uniform texOri");
        uploadBitmapTexture();
        GlErrorChecker.checkGlErrorTag("Gather render updateTexture");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GlErrorChecker.checkGlErrorTag("Gather render active texTri");
        // The caller owns the trimap texture; it is stored only so it can be bound.
        this.textureTri = trimap;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureTri);
        GlErrorChecker.checkGlErrorTag("Gather render bind texTri");
        GLES20.glUniform1i(textureTriLoc, 1);
        GlErrorChecker.checkGlErrorTag("Gather render uniform texTri");

        GLES20.glUniform1f(kiLoc, ki);
        GlErrorChecker.checkGlErrorTag("Gather render KI");

        GLES20.glUniform1f(kcLoc, kc);
        GlErrorChecker.checkGlErrorTag("Gather render KC");

        GLES20.glUniform1f(widthStepLoc, widthStep);
        GlErrorChecker.checkGlErrorTag("Gather render WidthStep");

        GLES20.glUniform1f(heightStepLoc, heightStep);
        GlErrorChecker.checkGlErrorTag("Gather render HeightStep");

        updateVertexBuffer();
        GlErrorChecker.checkGlErrorTag("Gather render updateVertex");

        // Premultiplied-alpha blending gives result = src + dst * (1 - src.a). Blending stays
        // enabled, and this framebuffer stays bound, after render returns.
        GLES20.glEnable(GLES20.GL_BLEND);
        GlErrorChecker.checkGlErrorTag("Gather render GL_BLEND");

        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GlErrorChecker.checkGlErrorTag("Gather render glBlendFunc");

        GLES20.glEnableVertexAttribArray(positionLoc);
        GlErrorChecker.checkGlErrorTag("Gather render mPositionLoc");

        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GlErrorChecker.checkGlErrorTag("Gather render mTexCoordLoc");

        // Stride 8 is two 4-byte floats per vertex, matching the vec2 attributes.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
        GlErrorChecker.checkGlErrorTag("Gather render glVertexAttribPointer vertexBuffer");

        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
        GlErrorChecker.checkGlErrorTag("Gather render glVertexAttribPointer texCoordBuffer");

        // Six unsigned-short indices form the two triangles of the quad.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, this.indexBuffer);
        GlErrorChecker.checkGlErrorTag("Gather render glDrawElements");
    }

    @Override
    public void init() {
        // The textures and framebuffer come first. Attribute and uniform lookups need the linked
        // program, so they must run after initProgram.
        initOriTexture();
        initFramebuffer();
        initProgram();
        initAttribLocations();
        initUniformLocations();
        initVertexBuffers();
    }

    /**
     * Returns -1 before init or after destroy.
     */
    public int getFramebuffer() {
        return this.framebuffer;
    }

    /**
     * Returns the texture that holds the refined trimap once render has drawn; -1 before init or
     * after destroy.
     */
    public int getTexture() {
        return this.texture;
    }

    /**
     * Only stored here; it affects the output texture at the next render, not the shader's texel
     * steps.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Null input is logged and ignored, keeping any earlier bitmap and steps. For a
     * 1080-pixel-wide bitmap, widthStep becomes 1/1080, one texel. The bitmap is copied as a
     * mutable ARGB_8888 bitmap, so the caller may recycle its own.
     */
    public void setBitmap(Bitmap bmp) {
        if (bmp == null) {
            Logger2.e("dawei", "dawei Gather setBitmap bmp top == null");
            return;
        }

        this.bitmapWidth = bmp.getWidth();
        this.bitmapHeight = bmp.getHeight();
        widthStep = 1f / ((float) bitmapWidth);
        heightStep = 1f / ((float) bitmapHeight);
        Logger2.e("dawei", "dawei Gather setBitmap bmp top w = "
                + this.bitmapWidth + ", h = " + this.bitmapHeight);
        this.bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        this.bitmapSet = true;
    }
}
