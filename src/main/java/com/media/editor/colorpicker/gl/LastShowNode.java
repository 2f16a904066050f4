/*
 * Draws a bitmap onto the default framebuffer as a quad scaled by bitmap size over surface size,
 * combined with a second texture passed to render whose alpha acts as a mask. setBitmap keeps a
 * copy of the bitmap and derives one-texel step sizes, and setSurfaceSize supplies the divisors
 * for the quad scale. init must run with a current GL context before render to build the texture,
 * program, locations and buffers. Each render re-uploads the bitmap copy into the owned texture on
 * unit 0, binds the caller's texture on unit 1 and blends the shader output over what is already
 * drawn. destroy frees the program, the owned texture and the bitmap copy.
 */
package com.media.editor.colorpicker.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.badlogic.utils.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class LastShowNode extends GLNode {

    private boolean hasBitmap = false;
    private boolean dirty = false;

    private Bitmap bitmap;
    private int bitmapWidth, bitmapHeight;
    private int surfaceWidth, surfaceHeight;
    /**
     * -1 means no texture has been created yet; initTexture checks it and destroy restores it.
     */
    private int originalTexture = -1;
    /**
     * Holds the texture id last passed to render; this class never deletes it.
     */
    private int triTexture = -1;

    private int program;
    private int textureLoc;
    private int textureTriLoc;
    private int widthStepLoc;
    private int heightStepLoc;
    private boolean shaderReady = false;

    private int positionLoc;
    private int texCoordLoc;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;


    private ShortBuffer spareIndexBuffer;
    private ShortBuffer indexBuffer;

    /**
     * One-texel offsets the shader uses to reach neighbouring pixels; these defaults apply until
     * setBitmap replaces them with 1/width and 1/height.
     */
    private float widthStep = 1.0f/720;
    private float heightStep = 1.0f/1280;
    /**
     * Order matters: the attribute and uniform lookups query the program linked by initProgram, so
     * they must come after it.
     */
    @Override
    public void init(){

        initTexture();
        initProgram();
        initAttribute();
        initUniform();
        initBuffers();

    }

    /**
     * Passes the quad position straight through as clip space and forwards the texture coordinate
     * unchanged.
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
     * Samples the bitmap with y flipped (1 - y) but the mask unflipped. Where the mask alpha at
     * the pixel exceeds 0.9, the bitmap colour is kept. Otherwise the nine mask alphas of the 3x3
     * neighbourhood are averaged: above 0.9 the centre colour is used, above 0.01 the output is a
     * gray (weights 0.3, 0.6, 0.1) of the alpha-weighted colour sum divided by 9, with the average
     * as alpha, and below that it is fully transparent. Example: centre alpha 0, three neighbours
     * at 1 and the rest at 0 give 3/9 ≈ 0.33, a gray edge at one-third opacity.
     */
    private final String fragmentShaderSource =
            "precision mediump float;\n" +
                    "varying vec2 vTexCoord; \n" +
                    "uniform sampler2D uTexture; \n" +
                    "uniform sampler2D uTextureTri; \n" +
                    "uniform float uWidthStep;\n" +
                    "uniform float uHeightStep;\n\n" +
                    "vec4 doSmooth() {\n" +
                    "    float oriUp = 1.0-(vTexCoord.y+uHeightStep);\n" +
                    "    float oriDown = 1.0-(vTexCoord.y-uHeightStep);\n" +
                    "    float ori = 1.0-(vTexCoord.y);\n" +
                    "    vec4 colorCenter = texture2D(uTexture,    vec2(vTexCoord.x+0.0, ori));\n" +
                    "    float aTriCenter = texture2D(uTextureTri, vTexCoord+vec2(0.0,   0.0)).a;\n" +
                    "    if (aTriCenter > 0.9) return colorCenter;\n\n" +
                    "    vec4 colorLT = texture2D(uTexture, vec2(vTexCoord.x-uWidthStep, oriUp));\n" +
                    "    vec4 colorCT = texture2D(uTexture, vec2(vTexCoord.x+0.0,        oriUp));\n" +
                    "    vec4 colorRT = texture2D(uTexture, vec2(vTexCoord.x+uWidthStep, oriUp));\n" +
                    "    vec4 colorLC = texture2D(uTexture, vec2(vTexCoord.x-uWidthStep, ori));\n" +
                    "    vec4 colorCC = texture2D(uTexture, vec2(vTexCoord.x+0.0,        ori));\n" +
                    "    vec4 colorRC = texture2D(uTexture, vec2(vTexCoord.x+uWidthStep, ori));\n" +
                    "    vec4 colorLB = texture2D(uTexture, vec2(vTexCoord.x-uWidthStep, oriDown));\n" +
                    "    vec4 colorCB = texture2D(uTexture, vec2(vTexCoord.x+0.0,        oriDown));\n" +
                    "    vec4 colorRB = texture2D(uTexture, vec2(vTexCoord.x+uWidthStep, oriDown));\n\n" +
                    "    float aTriLT = texture2D(uTextureTri, vTexCoord+vec2(-uWidthStep, uHeightStep)).a;\n" +
                    "    float aTriCT = texture2D(uTextureTri, vTexCoord+vec2(0.0,         uHeightStep)).a;\n" +
                    "    float aTriRT = texture2D(uTextureTri, vTexCoord+vec2(uWidthStep,  uHeightStep)).a;\n" +
                    "    float aTriLC = texture2D(uTextureTri, vTexCoord+vec2(-uWidthStep, 0.0)).a;\n" +
                    "    float aTriCC = texture2D(uTextureTri, vTexCoord+vec2(0.0,         0.0)).a;\n" +
                    "    float aTriRC = texture2D(uTextureTri, vTexCoord+vec2(uWidthStep,  0.0)).a;\n" +
                    "    float aTriLB = texture2D(uTextureTri, vTexCoord+vec2(-uWidthStep, -uHeightStep)).a;\n" +
                    "    float aTriCB = texture2D(uTextureTri, vTexCoord+vec2(0.0,         -uHeightStep)).a;\n" +
                    "    float aTriRB = texture2D(uTextureTri, vTexCoord+vec2(uWidthStep,  -uHeightStep)).a;\n\n" +
                    "    float aSmooth = (aTriLT+aTriCT+aTriRT+aTriLC+aTriCC+aTriRC+aTriLB+aTriCB+aTriRB)/9.0;\n" +
                    "    float aLTStep = step(aTriLT, 0.9);\n" +
                    "    float aCTStep = step(aTriCT, 0.9);\n" +
                    "    float aRTStep = step(aTriRT, 0.9);\n" +
                    "    float aLCStep = step(aTriLC, 0.9);\n" +
                    "    float aCCStep = step(aTriCC, 0.9);\n" +
                    "    float aRCStep = step(aTriRC, 0.9);\n" +
                    "    float aLBStep = step(aTriLB, 0.9);\n" +
                    "    float aCBStep = step(aTriCB, 0.9);\n" +
                    "    float aRBStep = step(aTriRB, 0.9);\n" +
                    "    vec4 colorSmooth;\n" +
                    "    aSmooth = clamp(aSmooth, 0.0, 1.0);\n" +
                    "    float aAllStep = (aLTStep+aCTStep+aRTStep+aLCStep+aCCStep+aRCStep+aLBStep+aCBStep+aRBStep);\n" +
                    "    if (aSmooth > 0.9) {\n" +
                    "        colorSmooth = colorCC;\n" +
                    "    } else if (aSmooth > 0.01) {\n" +
                    "        colorSmooth = (colorLT*aTriLT + colorCT*aTriCT + colorRT*aTriRT + colorLC*aTriLC + colorCC*aTriCC + colorRC*aTriRC + colorLB*aTriLB + colorCB*aTriCB + colorRB*aTriRB);\n" +
                    "        colorSmooth = vec4(colorSmooth.rgb/9.0, aSmooth);\n" +
                    "        float gray = dot(colorSmooth.rgb, vec3(0.3, 0.6, 0.1));\n" +
                    "        colorSmooth.rgb = vec3(gray);\n" +
                    "    } else {\n" +
                    "        colorSmooth.rgba = vec4(0.0, 0.0, 0.0, 0.0);\n" +
                    "    }\n" +
                    "    return colorSmooth;\n" +
                    "}\n\n" +
                    "void main(){ \n" +
                    "    vec4 colorSmooth = doSmooth();\n" +
                    "    gl_FragColor = colorSmooth;\n" +
                    "}\n";

    /**
     * Looks up the attributes by the names used in vertexShaderSource; a name that is not an
     * active attribute yields -1.
     */
    private void initAttribute(){
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");

        GlErrorChecker.checkGlErrorTag("LastShow initAttribute 111");

        Logger2.e("jdoe", "jdoe SMGLLastShowNode initAttribute mPositionLoc = " + positionLoc);

        texCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");

        GlErrorChecker.checkGlErrorTag("LastShow initAttribute 122");

        Logger2.e("jdoe", "jdoe SMGLLastShowNode initAttribute mTexCoordLoc = " + texCoordLoc);

    }

    /**
     * linkProgram returns 0 on any failure, so shaderReady is set only for a positive handle, and
     * render refuses to draw while it is false.
     */
    private void initProgram(){

        program = GlShaderUtils.linkProgram(vertexShaderSource, fragmentShaderSource);

        Logger2.e("jdoe", "jdoe SMGLLastShowNode shader program: " + program);

        if (program > 0) shaderReady = true;



    }

    /**
     * The -1 guard stops a repeated init from creating a second texture; after destroy resets the
     * id, the next init creates a fresh one.
     */
    private void initTexture(){

        if (originalTexture < 0) originalTexture = TextureUtils.createTexture();

    }

    /**
     * Names must match fragmentShaderSource exactly; an unmatched name returns -1, and glUniform
     * calls with location -1 are silently ignored.
     */
    private void initUniform(){

        textureLoc = GLES20.glGetUniformLocation(program, "uTexture");

        GlErrorChecker.checkGlErrorTag("LastShow initUniform 133");

        Logger2.e("jdoe", "jdoe SMGLLastShowNode initUniform mTextureLoc = " + textureLoc);

        textureTriLoc = GLES20.glGetUniformLocation(program, "uTextureTri");

        GlErrorChecker.checkGlErrorTag("LastShow initUniform 13344");

        Logger2.e("jdoe", "jdoe SMGLLastShowNode initUniform mTextureTriLoc = " + textureTriLoc);

        widthStepLoc = GLES20.glGetUniformLocation(program, "uWidthStep");

        GlErrorChecker.checkGlErrorTag("LastShow initUniform 13355");

        Logger2.e("jdoe", "jdoe SMGLLastShowNode initUniform mWidthStepLoc = " + widthStepLoc);

        heightStepLoc = GLES20.glGetUniformLocation(program, "uHeightStep");

        GlErrorChecker.checkGlErrorTag("LastShow initUniform 13366");

        Logger2.e("jdoe", "jdoe SMGLLastShowNode initUniform mHeightStepLoc = " + heightStepLoc);

    }

    /**
     * The quad covers clip space from -1 to 1, with texture coordinate (0,0) at the bottom-left
     * vertex and (1,1) at the top-right.
     */
    private void initBuffers(){

        float[] vertices = {
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f
        };

        // GL reads vertex data from native memory, so a direct buffer in native byte order is
        // used, at 4 bytes per float.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertices);
        // Rewinding makes GL read from the first value rather than from the end, where put left
        // the position.
        vertexBuffer.position(0);

        float[] texCoords = {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };

        ByteBuffer bbt = ByteBuffer.allocateDirect(texCoords.length * 4);
        bbt.order(ByteOrder.nativeOrder());
        texCoordBuffer = bbt.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);

        // Two triangles, (0,1,2) and (1,2,3), share the edge from vertex 1 to vertex 2 and
        // together fill the quad.
        short[] indices = {
                0, 1, 2, 1, 2, 3
        };

        ByteBuffer ib = ByteBuffer.allocateDirect(indices.length * 2);
        ib.order(ByteOrder.nativeOrder());
        indexBuffer = ib.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);



    }

    /**
     * Copies the current bitmap copy into originalTexture as RGBA; render calls this on every
     * frame.
     */
    private void uploadBitmap(){

        TextureUtils.uploadBitmap(originalTexture, bitmap, GLES20.GL_RGBA);

    }

    // Scales the quad by the bitmap size relative to the surface size
    private void updateVertex(){

        // Example: a 720x1280 bitmap on a 1080x1920 surface gives 2/3 on both axes, so the quad
        // spans -0.667 to 0.667 and the image is drawn centred at its own pixel size.
        float scaleX = bitmapWidth / (float)surfaceWidth;
        float scaleY = bitmapHeight / (float)surfaceHeight;
        float[] vertices = new float[]{
                -1.0f * scaleX, -1.0f * scaleY,
                1.0f * scaleX, -1.0f * scaleY,
                -1.0f * scaleX, 1.0f * scaleY,
                1.0f * scaleX, 1.0f * scaleY
        };

        // A new buffer replaces the one from initBuffers on each call, so the quad follows the
        // latest bitmap and surface sizes.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
    }

    /**
     * texId is the mask texture, read only through its alpha; nothing is drawn when the program
     * failed to link or no usable bitmap copy is set.
     */
    @Override
    public void render(int texId){

        if (!shaderReady) {
            Logger2.e("jdoe", "jdoe SMGLLastShowNode render shader is not ok return");
            return ;
        }

        if (bitmap == null) return;

        if (bitmap.isRecycled()) return;

        GLES20.glUseProgram(program);

        GlErrorChecker.checkGlErrorTag("LastShow render glUseProgram");

        // Framebuffer 0 is the default surface, so the quad is drawn there even if other code left
        // an offscreen target bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        GlErrorChecker.checkGlErrorTag("LastShow render active texOri");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, originalTexture);

        GlErrorChecker.checkGlErrorTag("LastShow render bind texOri");

        // Sampler uniforms take a texture unit index, not a texture id: 0 points uTexture at
        // GL_TEXTURE0.
        GLES20.glUniform1i(textureLoc, 0);

        GlErrorChecker.checkGlErrorTag("LastShow render uniform texOri");

        uploadBitmap();

        GlErrorChecker.checkGlErrorTag("LastShow render updateTexture");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

        GlErrorChecker.checkGlErrorTag("LastShow render active texTri");

        triTexture = texId;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, triTexture);

        GlErrorChecker.checkGlErrorTag("LastShow render bind texTri");

        // Using unit 1 for uTextureTri keeps the mask from replacing the bitmap texture still
        // bound on unit 0.
        GLES20.glUniform1i(textureTriLoc, 1);

        GlErrorChecker.checkGlErrorTag("LastShow render uniform texTri");

        // Set on every frame because setBitmap may have changed the step sizes since the last
        // draw.
        GLES20.glUniform1f(widthStepLoc, widthStep);
        GlErrorChecker.checkGlErrorTag("LastShow render WidthStep");

        GLES20.glUniform1f(heightStepLoc, heightStep);
        GlErrorChecker.checkGlErrorTag("LastShow render HeightStep");

        updateVertex();

        GlErrorChecker.checkGlErrorTag("LastShow render updateVertex");

        GLES20.glEnable(GLES20.GL_BLEND);
        GlErrorChecker.checkGlErrorTag("LastShow render GL_BLEND");

        // The source counts at full weight and the destination is kept by 1 - alpha. The shader's
        // gray branch already scales rgb by the mask alphas, which fits this premultiplied form,
        // and fully transparent output leaves the destination unchanged.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GlErrorChecker.checkGlErrorTag("LastShow render glBlendFunc");

        GLES20.glEnableVertexAttribArray(positionLoc);

        GlErrorChecker.checkGlErrorTag("LastShow render mPositionLoc");

        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GlErrorChecker.checkGlErrorTag("LastShow render mTexCoordLoc");

        // A stride of 8 is two 4-byte floats, so each vertex reads one (x, y) pair; the texture
        // coordinates use the same layout.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);

        GlErrorChecker.checkGlErrorTag("LastShow render glVertexAttribPointer vertexBuffer");

        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GlErrorChecker.checkGlErrorTag("LastShow render glVertexAttribPointer texCoordBuffer");

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        GlErrorChecker.checkGlErrorTag("LastShow render glDrawElements");

        // Only unit 1 is unbound here, since it is still the active unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

    }

    @Override
    public void releaseExtra(){


    }

    /**
     * Clearing shaderReady makes any later render return early, and resetting originalTexture to
     * -1 lets a later init create a new texture. The copy made by setBitmap is recycled, while the
     * texture passed to render is left to its owner.
     */
    @Override
    public void destroy(){

        Logger2.e("jdoe", "jdoe SMGLLastShowNode destroy");

        GlShaderUtils.deleteProgram(program);
        shaderReady = false;

        TextureUtils.deleteTexture(originalTexture);
        originalTexture = -1;

        if (bitmap != null) {

            if (!bitmap.isRecycled()) bitmap.recycle();
            bitmap = null;
        }

        super.destroy();

    }

    /**
     * Must be called before render with nonzero sizes, since updateVertex divides by them.
     */
    public void setSurfaceSize(int w, int h){

        surfaceWidth= w;
        surfaceHeight= h;

    }

    /**
     * Null or recycled input is logged and ignored, and any earlier bitmap is kept. Otherwise each
     * step becomes one texel, for example 1/1080 ≈ 0.000926 for a bitmap 1080 pixels wide. A
     * mutable ARGB_8888 copy is kept, so the caller may recycle its own bitmap afterwards.
     */
    public void setBitmap(Bitmap temp) {
        if (temp == null){
            Logger2.e("jdoe", "jdoe LastShow setBitmap bmp top == null");
            return;
        } else if (temp.isRecycled()) {
            Logger2.e("jdoe", "jdoe LastShow setBitmap bmp isRecycled");
            return;
        }
        bitmapWidth = temp.getWidth();
        bitmapHeight = temp.getHeight();
        widthStep = 1.0f/bitmapWidth;
        heightStep = 1.0f/bitmapHeight;
        Logger2.e("jdoe", "jdoe LastShow setBitmap bmp top w = " + bitmapWidth + ", h = " + bitmapHeight);

        bitmap = temp.copy(Bitmap.Config.ARGB_8888, true);


        hasBitmap = true;

    }

}
