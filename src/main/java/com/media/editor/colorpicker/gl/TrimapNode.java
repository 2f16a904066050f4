/*
 * Builds a three-level mask of a bitmap on the GPU: pixels whose green channel beats red and blue
 * and that sit close to the colour given to setColor become 0, other green-dominant pixels become
 * 0.5, and all others become 1. init links the shader, looks up its attribute and uniform
 * locations, and creates the source texture, an offscreen framebuffer with its own texture, and
 * the quad buffers. setBitmap keeps an ARGB_8888 copy, and setColor, setThresholds and
 * setTrimapSize set the inputs. render then uploads the copy and draws it into the framebuffer,
 * whose texture getFramebufferTexture returns. destroy deletes the program, textures and
 * framebuffer and resets their handles to -1 so init can build them again; every GLES call here
 * needs a GL context current on the calling thread.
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

/**
 * A GLNode that draws from its own bitmap texture into its own framebuffer; destroy frees this
 * node's objects before calling super.destroy.
 */
public class TrimapNode extends GLNode {

    private boolean trimapGenerated = false;

    /**
     * Size in pixels of the output texture; render allocates storage at this size every time, so
     * setTrimapSize must run before the first render.
     */
    private int trimapWidth, trimapHeight;
    /**
     * Size of the last non-null bitmap given to setBitmap; divided by the trimap size, it gives
     * the quad scale in updatePositionBuffer.
     */
    private int imageWidth, imageHeight;
    private boolean initialized = false;

    /**
     * -1 marks a handle that does not exist yet; initFramebuffer and initTexture create objects
     * only while their handle is negative, and destroy puts -1 back.
     */
    private int framebuffer = -1;
    private int framebufferTexture = -1;

    /**
     * A mutable ARGB_8888 copy owned by this node and recycled in destroy; render does nothing
     * while it is null or recycled.
     */
    private Bitmap bitmap;
    private int bitmapTexture = -1;

    /**
     * Direct, native-order buffers, as GLES20 client-side vertex arrays need, each rewound to
     * position 0 because glVertexAttribPointer and glDrawElements read from the buffer's current
     * position.
     */
    private FloatBuffer positionBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    private ShortBuffer unusedIndexBuffer;

    /**
     * Passes the quad corners through as clip-space positions and flips texture y, so the vertex
     * with aTextureCoord (0,0) samples at (0,1).
     */
    private final String vertexShaderSource
            = "attribute vec2 aTextureCoord;     \n"
            + "attribute vec2 aPosition; \n"
            + "varying vec2 vTexCoord;   \n"
            + "void main(){              \n"
            + "    gl_Position = vec4(aPosition, 0.0, 1.0); \n"
            + "    vTexCoord = vec2(aTextureCoord.x, 1.0-aTextureCoord.y); \n"
            + "}                         \n";

    /**
     * Samples the bitmap and writes one grey level. isGreen needs green above both red and blue by
     * more than 8/255. ColourDistance2 is a red-mean weighted RGB distance on a 0..255 scale,
     * divided by 255; alpha does not enter it. For a pixel (0,200,0) against colour (0,255,0): pg
     * = 4*55*55 = 12100, sqrt gives 110, /255 = 0.431, and similarity = 1 - 0.431/2.999 = 0.856,
     * below 0.9, so the output is 0.5. An exact match gives diff 0 and output 0.
     */
    private final String fragmentShaderSource
            = "precision mediump float;\n"
            + "varying vec2 vTexCoord; \n"
            + "uniform sampler2D uTexture; \n"
            + "uniform vec4 uCommonColor; \n"
            + "uniform float uKMax;\n"
            + "uniform float uSim;\n"
            + "\n"
            + "float ColourDistance2(vec4 colorA, vec4 colorB) {\n"
            + "    float r1 = float(colorA.r);\n"
            + "    float g1 = float(colorA.g);\n"
            + "    float b1 = float(colorA.b);\n"
            + "    float r2 = float(colorB.r);\n"
            + "    float g2 = float(colorB.g);\n"
            + "    float b2 = float(colorB.b);\n"
            + "    float rmean = (r1 + r2) / 2.0;\n"
            + "    float r = r1 - r2;\n"
            + "    float g = g1 - g2;\n"
            + "    float b = b1 - b2;\n"
            + "    float pr = (512.0+rmean)*r*r/256.0;\n"
            + "    float pg = 4.0*g*g;\n"
            + "    float pb = (767.0-rmean)*b*b/256.0;\n"
            + "    float result = sqrt(float(pr+pg+pb));\n"
            + "    result = result/255.0;\n"
            + "    return result;\n"
            + "}\n"
            + "\n"
            + "bool isGreen(vec4 color) {\n"
            + "    if (color.g > (color.r+8.0/255.0) && color.g > (color.b+8.0/255.0)) {\n"
            + "        return true;\n"
            + "    } else {\n"
            + "        return false;\n"
            + "    }\n"
            + "}\n"
            + "\n"
            + "void main(){ \n"
            + "    vec4 color = texture2D(uTexture, vTexCoord);\n"
            + "    vec4 newColor = vec4(1.0);\n"
            + "    if (isGreen(color)) {\n"
            + "        float diff = ColourDistance2(color*255.0, uCommonColor);\n"
            + "        float similary = 1.0 - diff / uKMax;\n"
            + "        if (similary >= uSim) {\n"
            + "            newColor = vec4(0.0);\n"
            + "        } else {\n"
            + "            newColor = vec4(0.5);\n"
            + "        }\n"
            + "    } else {\n"
            + "        newColor = vec4(1.0);\n"
            + "    }\n"
            + "    gl_FragColor = newColor;\n"
            + "}\n";

    private int program;
    /**
     * Set only when linking returned a positive handle; render returns at once while it is false,
     * and destroy clears it.
     */
    private boolean programReady = false;

    /**
     * Locations looked up by name after linking; GLES returns -1 for a name the linked program
     * does not expose.
     */
    private int textureLoc;
    private int positionLoc;
    private int texCoordLoc;
    private int commonColorLoc;
    private int diffMaxLoc;
    private int similarityLoc;

    /**
     * Red, green and blue of the target colour, each 0..255, matching the color*255 scale the
     * shader compares against.
     */
    private int[] colorRgb = new int[3];
    /**
     * similarity >= threshold is the same as diff <= (1 - threshold) * kMax. kMax is the largest
     * distance, 764.8333, on the shader's scale, which divides by 255. With these defaults, diff
     * must be at most about 0.3 (76.48 on a 0..255 scale). kMax must not be zero because the
     * shader divides by it.
     */
    private float kMax = 764.8333f / 255f;
    private float similarityThreshold = 0.9f;

    /**
     * Needs the linked program, so init calls it after initProgram.
     */
    private void initAttribLocations() {
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        GlErrorChecker.checkGlErrorTag("Trimap initAttribute 111");
        Logger2.e("jdoe", "jdoe SMGLTrimapNode initAttribute mPositionLoc = " + positionLoc);
        texCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GlErrorChecker.checkGlErrorTag("Trimap initAttribute 122");
        Logger2.e("jdoe", "jdoe SMGLTrimapNode initAttribute mTexCoordLoc = " + texCoordLoc);
    }

    /**
     * Creates the framebuffer and its colour texture together and attaches them, but only when no
     * framebuffer exists; the texture gets its storage later in allocateTrimapTexture.
     */
    private void initFramebuffer() {
        if (framebuffer < 0) {
            framebuffer = FramebufferHelper.createFramebuffer();
            framebufferTexture = TextureUtils.createTexture();
            FramebufferHelper.attachTexture(framebuffer, framebufferTexture);
        }
    }

    /**
     * Builds a full-screen quad: four clip-space corners, matching texture coordinates, and
     * indices 0,1,2 and 1,2,3 forming its two triangles. Byte sizes are element count times 4 per
     * float or 2 per short.
     */
    private void initBuffers() {
        float[] position = {
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f,  1.0f,
                1.0f,  1.0f
        };
        ByteBuffer posBuffer = ByteBuffer.allocateDirect(position.length * 4);
        posBuffer.order(ByteOrder.nativeOrder());
        positionBuffer = posBuffer.asFloatBuffer();
        positionBuffer.put(position);
        ((Buffer) positionBuffer).position(0);

        float[] texCoord = {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        ByteBuffer texBuffer = ByteBuffer.allocateDirect(texCoord.length * 4);
        texBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = texBuffer.asFloatBuffer();
        texCoordBuffer.put(texCoord);
        ((Buffer) texCoordBuffer).position(0);

        short[] indexBytes = { 0, 1, 2, 1, 2, 3 };
        ByteBuffer indexBuffer = ByteBuffer.allocateDirect(indexBytes.length * 2);
        indexBuffer.order(ByteOrder.nativeOrder());
        this.indexBuffer = indexBuffer.asShortBuffer();
        this.indexBuffer.put(indexBytes);
        ((Buffer) this.indexBuffer).position(0);
    }

    private void initProgram() {
        program = GlShaderUtils.linkProgram(vertexShaderSource, fragmentShaderSource);
        Logger2.e("jdoe", "jdoe SMGLTrimapNode shader program: " + program);
        if (program > 0) {
            programReady = true;
        }
    }

    private void initTexture() {
        if (bitmapTexture < 0) {
            bitmapTexture = TextureUtils.createTexture();
        }
    }

    private void initUniformLocations() {
        textureLoc = GLES20.glGetUniformLocation(program, "uTexture");
        GlErrorChecker.checkGlErrorTag("Trimap initUniform 133");
        Logger2.e("jdoe", "jdoe SMGLTrimapNode initUniform mTextureLoc = " + textureLoc);
        commonColorLoc = GLES20.glGetUniformLocation(program, "uCommonColor");
        GlErrorChecker.checkGlErrorTag("Trimap initUniform134");
        Logger2.e("jdoe", "jdoe SMGLTrimapNode initUniform mCommonColorLoc = " + commonColorLoc);
        diffMaxLoc = GLES20.glGetUniformLocation(program, "uKMax");
        GlErrorChecker.checkGlErrorTag("Trimap initUniform135");
        Logger2.e("jdoe", "jdoe SMGLTrimapNode initUniform mDiffMaxLoc = " + diffMaxLoc);
        similarityLoc = GLES20.glGetUniformLocation(program, "uSim");
        GlErrorChecker.checkGlErrorTag("Trimap initUniform135");
        Logger2.e("jdoe", "jdoe SMGLTrimapNode initUniform mSimilarityLoc = " + similarityLoc);
    }

    /**
     * Passes the current trimapWidth and trimapHeight each time it runs, which is on every render.
     */
    private void allocateTrimapTexture() {
        TextureUtils.allocateTexture(framebufferTexture, trimapWidth, trimapHeight, GLES20.GL_RGBA);
    }

    /**
     * Sends the current bitmap copy to bitmapTexture; render calls it after binding that texture
     * to unit 0.
     */
    private void uploadBitmapTexture() {
        TextureUtils.uploadBitmap(bitmapTexture, bitmap, GLES20.GL_RGBA);
    }

    /**
     * Scales the quad so the image keeps its pixel size inside the trimap target. For a 500x400
     * image in a 1000x800 trimap, both scales are 0.5, so the quad spans -0.5..0.5 and covers the
     * centre quarter. A zero trimap size gives infinite scales.
     */
    private void updatePositionBuffer() {
        float scaleW = (float) imageWidth / trimapWidth;
        float scaleH = (float) imageHeight / trimapHeight;

        float[] position = {
                -1.0f * scaleW, -1.0f * scaleH,
                1.0f * scaleW, -1.0f * scaleH,
                -1.0f * scaleW,  1.0f * scaleH,
                1.0f * scaleW,  1.0f * scaleH
        };
        ByteBuffer posBuffer = ByteBuffer.allocateDirect(position.length * 4);
        posBuffer.order(ByteOrder.nativeOrder());
        positionBuffer = posBuffer.asFloatBuffer();
        positionBuffer.put(position);
        ((Buffer) positionBuffer).position(0);
    }

    /**
     * The program must be linked before its attribute and uniform locations are queried; the
     * texture and framebuffer are reused if they already exist.
     */
    @Override
    public void init() {
        initTexture();
        initFramebuffer();
        initProgram();
        initAttribLocations();
        initUniformLocations();
        initBuffers();
    }

    public int getFramebuffer() {
        return framebuffer;
    }

    public int getFramebufferTexture() {
        return framebufferTexture;
    }

    /**
     * Unpacks an ARGB int and drops alpha. For 0xFF33CC66: red 0x33 = 51, green 0xCC = 204, blue
     * 0x66 = 102.
     */
    public void setColor(int color) {
        colorRgb[0] = ((0xff0000 & color) >> 16) & 0xff;
        colorRgb[1] = ((0xff00 & color) >> 8) & 0xff;
        colorRgb[2] = (0xff & color) & 0xff;

        Logger2.e("jdoe", "jdoe SMGLTrimapNode setColor " +
                colorRgb[0] + "," + colorRgb[1] + "," + colorRgb[2]);
    }

    public void setMode(int mode) {

    }

    /**
     * Deletes the GL objects before recycling the bitmap copy, then resets handles to -1 so a
     * later init creates fresh objects instead of reusing deleted ids.
     */
    @Override
    public void destroy() {
        Logger2.e("jdoe", "jdoe SMGLTrimapNode destroy");

        GlShaderUtils.deleteProgram(program);
        programReady = false;

        TextureUtils.deleteTexture(bitmapTexture);
        bitmapTexture = -1;

        FramebufferHelper.deleteFramebuffer(framebuffer, framebufferTexture);
        framebuffer = -1;
        framebufferTexture = -1;

        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }

        super.destroy();
    }

    public void setTrimapSize(int width, int height) {
        this.trimapWidth = width;
        this.trimapHeight = height;
    }

    /**
     * A null argument only logs and returns, leaving any earlier copy and image size in place.
     * Otherwise the size is recorded and a mutable ARGB_8888 copy replaces the stored bitmap, so
     * the caller keeps ownership of bmp.
     */
    public void setBitmap(Bitmap bmp) {
        if (bmp == null) {
            Logger2.e("jdoe", "jdoe SMGLTrimapNode setBitmap bmp top == null");
            return;
        }

        imageWidth = bmp.getWidth();
        imageHeight = bmp.getHeight();
        Logger2.e("jdoe", "jdoe SMGLTrimapNode setBitmap bmp top w = " + imageWidth
                + ",h=" + imageHeight);

        bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        long startTime = System.currentTimeMillis();
        generateTrimap();
        long endTime = System.currentTimeMillis();
        Logger2.e("jdoe", "jdoe SMGLTrimapNode generateTrimap cost = " +
                (endTime - startTime) + "ms");

        trimapGenerated = true;
    }

    /**
     * kMax is the distance that maps to zero similarity, on the shader's 0..255-divided-by-255
     * scale; similarityThreshold is compared with 1 - diff/kMax.
     */
    public void setThresholds(float kMax, float similarityThreshold) {
        this.kMax = kMax;
        this.similarityThreshold = similarityThreshold;
    }

    private void generateTrimap() {

    }

    /**
     * Returns without drawing when the program failed to link or no usable bitmap is stored.
     * Otherwise it draws the bitmap into framebuffer, using texture unit 0 for the source.
     */
    @Override
    public void render(int textureId) {
        if (!programReady) {
            return;
        }

        if (bitmap == null) {
            return;
        }

        if (bitmap.isRecycled()) {
            return;
        }

        // The program must be current before the glUniform calls below, because they set values on
        // the program in use.
        GLES20.glUseProgram(program);
        GlErrorChecker.checkGlErrorTag("Trimap render 16");
        // From here on, drawing goes to framebufferTexture rather than the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GlErrorChecker.checkGlErrorTag("Trimap render 17");

        // allocate texture for trimap
        allocateTrimapTexture();
        GlErrorChecker.checkGlErrorTag("Trimap render 1799");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GlErrorChecker.checkGlErrorTag("Trimap render 20");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture);
        GlErrorChecker.checkGlErrorTag("Trimap render 22");

        // The sampler holds the unit index 0, matching GL_TEXTURE0 activated above.
        GLES20.glUniform1i(textureLoc, 0);
        GlErrorChecker.checkGlErrorTag("Trimap render 23");

        // upload bitmap texture
        uploadBitmapTexture();

        GlErrorChecker.checkGlErrorTag("Trimap render 243");
        // Channels are passed as 0..255 floats with alpha 255, the same scale as color*255 in the
        // shader.
        GLES20.glUniform4f(commonColorLoc, colorRgb[0], colorRgb[1], colorRgb[2], 255);
        Logger2.e("jdoe", "jdoe Trimap render color=" + colorRgb[0] + "," + colorRgb[1] + "," + colorRgb[2]);
        GlErrorChecker.checkGlErrorTag("Trimap render 2431");
        GLES20.glUniform1f(diffMaxLoc, kMax);
        GlErrorChecker.checkGlErrorTag("Trimap render 2432");
        GLES20.glUniform1f(similarityLoc, similarityThreshold);
        GlErrorChecker.checkGlErrorTag("Trimap render 2433");

        GLES20.glEnable(GLES20.GL_BLEND);
        GlErrorChecker.checkGlErrorTag("Trimap render 28");

        // Result = source + destination*(1 - source alpha). Output 0 leaves the destination pixel
        // as it was, 1 overwrites it with white, and 0.5 gives 0.5 plus half the destination, so
        // what the framebuffer already holds affects the result.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GlErrorChecker.checkGlErrorTag("Trimap render 30");

        GLES20.glEnableVertexAttribArray(positionLoc);
        GlErrorChecker.checkGlErrorTag("Trimap render 32");
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GlErrorChecker.checkGlErrorTag("Trimap render 34");
        // A stride of 8 bytes is two tightly packed floats per vertex.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, positionBuffer);
        GlErrorChecker.checkGlErrorTag("Trimap render 36");
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GlErrorChecker.checkGlErrorTag("Trimap render 38");
        // Six unsigned-short indices draw the quad's two triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        GlErrorChecker.checkGlErrorTag("Trimap render 40");

        // Unbinds the source texture; the framebuffer stays bound after return.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void reset() {

    }

}
