/*
 * Draws a bitmap through an OpenGL ES 2.0 program that turns pixels transparent when they fall
 * into the same color class as a chosen target color. Green pixels are instead removed in steps,
 * by their distance from the target. Call setSize before onInit, because initTexture sizes a
 * placeholder texture from the view size; onInit then creates the texture, links the program,
 * looks up locations and builds the buffers. setBitmap and setTargetColor only store fields and
 * make no GL calls. Each onDrawFrame pushes every field to its uniform, re-uploads the bitmap,
 * rescales the quad to the image size and draws with premultiplied-alpha blending.
 */
package com.media.editor.colorpicker;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

// 抠色滤镜：与目标颜色同一色区的像素被替换为透明（绿色按色差做半透明处理）
public class ColorReplaceFilter extends GlRenderer{
    /**
     * Attribute slots are looked up by initAttributes after linking and enabled on every draw; GL
     * returns -1 for a name the program does not have.
     */
    private int positionLocation;
    private int texCoordLocation;
    /**
     * updateVertices replaces vertexBuffer on every frame, while texCoordBuffer and indexBuffer
     * keep what initBuffers built.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    boolean bitmapLoaded = false;
    /**
     * A private mutable ARGB_8888 copy made by setBitmap; while it is non-null it is re-uploaded
     * to textureId on every draw.
     */
    Bitmap bitmap;
    /**
     * -1 means no texture yet; initTexture creates one only while the id is below 1, so a second
     * onInit reuses the existing texture.
     */
    private int textureId = -1;
    /**
     * Set by setBitmap and zero until then; a zero size gives a scale of 0 in updateVertices,
     * which collapses the quad to a point so nothing is drawn.
     */
    private int imageWidth, imageHeight;
    private int textureLocation;

    /**
     * Result of createProgram; onDrawFrame returns at once while this is false.
     */
    private boolean programLinked = false;
    /**
     * Written by createProgram as a side effect and reset to 0 when linking fails.
     */
    private int programId;

    // 透明色(用于替换的透明背景)
    private int targetColorLocation;
    /**
     * Set by setSize; initTexture reads them, and updateVertices divides by them, so they must be
     * non-zero before the first draw.
     */
    int viewWidth, viewHeight;

    /**
     * Passes the 2D position straight to clip space and flips t. Trace: the bottom-left vertex
     * (-1,-1) has texture coordinate (0,0), which becomes (0,1), the last uploaded row, i.e. the
     * bitmap's bottom row, so the image shows upright.
     */
    private final String vertexShaderSource = "" +
            "attribute vec2 aTextureCoord;     \n" +
            "attribute vec2 aPosition; \n" +
            "varying vec2 vTexCoord;   \n" +
            "void main(){              \n" +
            "    gl_Position = vec4(aPosition, 0.0, 1.0); \n" +
            "    vTexCoord = vec2(aTextureCoord.x, 1.0-aTextureCoord.y); \n" +
            "}                         \n";
    /**
     * For each fragment it samples the texture; a target red below -0.9 (the -1 sentinel before
     * setTargetColor) passes the sample through. Otherwise the sample and the target go to HSV,
     * are classified by getColorIndex, and a matching class gives transparent (0,0,0,0), except
     * class 6, which goes through replaceGreenColor. Example with default thresholds: target
     * (1,0,0) has h 0, class 3; sample (0.8,0.2,0.1) has v 0.8, s 0.875, h = 60*0.1/0.7 ≈ 8.6,
     * class 3, so it is removed.
     */
    private final String fragmentShaderSource = "" +
            "precision mediump float;\n" +
            "varying vec2 vTexCoord; \n" +
            "uniform sampler2D uTexture; \n" +
            "  uniform vec4 uTargetColor; \n" +
            "  uniform float uDiff; \n" +
            " \n" +
            "uniform float uBlackValueMax; \n" +
            "uniform float uGraySaturationMax; \n" +
            "uniform float uGrayValueMax; \n" +
            "uniform float uRedHueMin; \n" +
            "uniform float uRedHueMax; \n" +
            "uniform float uOrangeHueMin; \n" +
            "uniform float uOrangeHueMax; \n" +
            "uniform float uYellowHueMin; \n" +
            "uniform float uYellowHueMax; \n" +
            "uniform float uGreenHueMin; \n" +
            "uniform float uGreenHueMax; \n" +
            "uniform float uCyanHueMin; \n" +
            "uniform float uCyanHueMax; \n" +
            "uniform float uBlueHueMin; \n" +
            "uniform float uBlueHueMax; \n" +
            "uniform float uPurpleHueMin; \n" +
            "uniform float uPurpleHueMax; \n" +
            " \n" +
            "vec4 rgb2hsv(vec4 colorRGB){ \n" +
            "    float h,s,v; \n" +
            "    if (colorRGB.r >= colorRGB.g && colorRGB.r >= colorRGB.b) { \n" +
            "        v = colorRGB.r; \n" +
            "        float minC = 0.0; \n" +
            "        if (colorRGB.g >= colorRGB.b) { \n" +
            "            minC = colorRGB.b; \n" +
            "        } else { \n" +
            "            minC = colorRGB.g; \n" +
            "        } \n" +
            "        s = 0.0; \n" +
            "        if (v > 0.0) { \n" +
            "            s = 1.0 - minC/v; \n" +
            "        } else { \n" +
            "            s = 0.0; \n" +
            "        } \n" +
            "        h = 60.0*(colorRGB.g - colorRGB.b)/(v-minC); \n" +
            "        if (h<0.0) { \n" +
            "            h = h+360.0; \n" +
            "        } \n" +
            "        return vec4(h,s,v,colorRGB.a); \n" +
            "    } \n" +
            "    else if (colorRGB.g >= colorRGB.r && colorRGB.g >= colorRGB.b) { \n" +
            "        v = colorRGB.g; \n" +
            "        float minC = 0.0; \n" +
            "        if (colorRGB.r >= colorRGB.b) { \n" +
            "            minC = colorRGB.b; \n" +
            "        } else { \n" +
            "            minC = colorRGB.r; \n" +
            "        } \n" +
            "        s = 0.0; \n" +
            "        if (v > 0.0) { \n" +
            "            s = 1.0 - minC/v; \n" +
            "        } else { \n" +
            "            s = 0.0; \n" +
            "        } \n" +
            "        h = 120.0+60.0*(colorRGB.b - colorRGB.r)/(v-minC); \n" +
            "        if (h<0.0) { \n" +
            "            h = h+360.0; \n" +
            "        } \n" +
            "        return vec4(h,s,v,colorRGB.a); \n" +
            "    } \n" +
            "    else if (colorRGB.b >= colorRGB.r && colorRGB.b >= colorRGB.g) { \n" +
            "        v = colorRGB.b; \n" +
            "        float minC = 0.0; \n" +
            "        if (colorRGB.r >= colorRGB.g) { \n" +
            "            minC = colorRGB.g; \n" +
            "        } else { \n" +
            "            minC = colorRGB.r; \n" +
            "        } \n" +
            "        s = 0.0; \n" +
            "        if (v > 0.0) { \n" +
            "            s = 1.0 - minC/v; \n" +
            "        } else { \n" +
            "            s = 0.0; \n" +
            "        } \n" +
            "        h = 240.0+60.0*(colorRGB.r - colorRGB.g)/(v-minC); \n" +
            "        if (h < 0.0) { \n" +
            "            h = h+360.0; \n" +
            "        } \n" +
            "        return vec4(h,s,v,colorRGB.a); \n" +
            "    } \n" +
            "    else { \n" +
            "        return vec4(1.0, 1.0, 1.0, 1.0); \n" +
            "    } \n" +
            "} \n" +
            "int getColorIndex(vec4 colorHSV){ \n" +
            "    float h = colorHSV.r; \n" +
            "    float s = colorHSV.g; \n" +
            "    float v = colorHSV.b; \n" +
            " \n" +
            "    if (v <= uBlackValueMax) { \n" +
            "        return 0; \n" +
            "    } \n" +
            " \n" +
            "    if (s <= uGraySaturationMax) { \n" +
            "        if (v <= uGrayValueMax) { \n" +
            "            return 1; \n" +
            "        } else { \n" +
            "            return 2; \n" +
            "        } \n" +
            "    }\n" +
            " \n" +
            "    if (uRedHueMin <= h || h <= uRedHueMax) { \n" +
            "        return 3; \n" +
            "    } else if (uOrangeHueMin <= h && h <= uOrangeHueMax) { \n" +
            "        return 4; \n" +
            "    } else if (uYellowHueMin <= h && h <= uYellowHueMax) { \n" +
            "        return 5; \n" +
            "    } else if (uGreenHueMin <= h && h <= uGreenHueMax) { \n" +
            "        return 6; \n" +
            "    } else if (uCyanHueMin <= h && h <= uCyanHueMax) { \n" +
            "        return 7; \n" +
            "    } else if (uBlueHueMin <= h && h <= uBlueHueMax) { \n" +
            "        return 8; \n" +
            "    } else if (uPurpleHueMin <= h && h <= uPurpleHueMax) { \n" +
            "        return 9; \n" +
            "    } \n" +
            " \n" +
            "    return -1; \n" +
            "} \n" +
            " \n" +
            "vec4 replaceGreenColor(vec4 color){\n" +
            "    vec4 newColor = vec4(0.0, 0.0, 0.0, 0.0); \n" +
            "    float dtValue = 0.004;\n" +
            "    float alpha = 1.0;\n" +
            "    float th = 0.2*uDiff*10.0;\n" +
            "    if (color.g>(color.r+0.03125*th) && color.g>(color.b+0.03125*th)) {\n" +
            "        vec4 tColor = uTargetColor;\n" +
            "\n" +
            "        // calculate diff\n" +
            "        float redMean = (tColor.r + color.r)*0.5;\n" +
            "\n" +
            "        float deltaR = tColor.r - color.r;\n" +
            "        float deltaG = tColor.g - color.g;\n" +
            "        float deltaB = tColor.b - color.b;\n" +
            "\n" +
            "        float partR = (2.0 + redMean)*deltaR*deltaR;\n" +
            "        float partG = 4.0*deltaG*deltaG;\n" +
            "        float partB = (3.0 - redMean)*deltaB*deltaB;\n" +
            "\n" +
            "        float delta = sqrt(partR + partG + partB)*0.111111;\n" +
            "\n" +
            "        if (delta <= uDiff*1.0) {\n" +
            "            newColor = vec4(0.0, 0.0, 0.0, 0.0);\n" +
            "        } else {\n" +
            "            float max = 0.0;\n" +
            "            if (color.r > max) {\n" +
            "                max = color.r;\n" +
            "            }\n" +
            "            if (color.g > max) {\n" +
            "                max = color.g;\n" +
            "            }\n" +
            "            if (color.b > max) {\n" +
            "                max = color.b;\n" +
            "            }\n" +
            "            max=clamp(max,0.0,1.0);\n" +
            "            newColor = vec4(max, max, max, 1.0-max);\n" +
            "        }\n" +
            "    }\n" +
            "    return newColor;\n" +
            "} \n" +
            " \n" +
            "vec4 testColor(vec4 color){\n" +
            "    vec4 hsv = rgb2hsv(color); \n" +
            "    int i = getColorIndex(hsv); \n" +
            "    vec4 newColor = vec4(1.0, 1.0, 1.0, 1.0); \n" +
            "    if (0 == i) { \n" +
            "        newColor = vec4(0.0, 0.0, 0.0, 1.0); \n" +
            "    } else if (1 == i) { \n" +
            "        newColor = vec4(0.5, 0.5, 0.5, 1.0); \n" +
            "    } else if (2 == i) { \n" +
            "        newColor = vec4(1.0, 1.0, 1.0, 1.0); \n" +
            "    } else if (3 == i) { \n" +
            "        newColor = vec4(1.0, 0.0, 0.0, 1.0); \n" +
            "    } else if (4 == i) { \n" +
            "        newColor = vec4(1.0, 0.5, 0.0, 1.0); \n" +
            "    } else if (5 == i) { \n" +
            "        newColor = vec4(0.5, 0.5, 0.0, 1.0); \n" +
            "    } else if (6 == i) { \n" +
            "        newColor = vec4(0.0, 1.0, 0.0, 1.0); \n" +
            "    } else if (7 == i) { \n" +
            "       newColor = vec4(0.0, 1.0, 1.0, 1.0); \n" +
            "    } else if (8 == i) { \n" +
            "        newColor = vec4(0.0, 0.0, 1.0, 1.0); \n" +
            "    } else if (9 == i) { \n" +
            "        newColor = vec4(1.0, 0.0, 1.0, 1.0); \n" +
            "    } \n" +
            "    return newColor;\n" +
            "} \n" +
            " \n" +
            "void main(){ \n" +
            "    vec4 color = texture2D(uTexture, vTexCoord);\n" +
            "    if(uTargetColor.r < -0.9) {\n" +
            "        gl_FragColor = color;\n" +
            "        return;\n" +
            "    }\n" +
            "    vec4 hsv = rgb2hsv(color);\n" +
            "    int colorIndex = getColorIndex(hsv);\n" +
            "    vec4 hsvTarget = rgb2hsv(uTargetColor);\n" +
            "    int colorIndexTarget = getColorIndex(hsvTarget);\n" +
            "    vec4 newColor = color;\n" +
            "    if  (colorIndexTarget == colorIndex) {\n" +
            "        if (6 == colorIndex) { \n" +
            "            newColor = replaceGreenColor(color); \n" +
            "        } else {\n" +
            "            newColor = vec4(0.0, 0.0, 0.0, 0.0); \n" +
            "        } \n" +
            "    }\n" +
            "    gl_FragColor = newColor;\n" +
            "}\n";

    /**
     * Returns the new shader id, or 0 when GL could not create the shader or compilation failed.
     */
    private int compileShader(int type, String shaderSource){
        int shaderId = GLES20.glCreateShader(type);
        if (shaderId != 0){
            GLES20.glShaderSource(shaderId, shaderSource);
            GLES20.glCompileShader(shaderId);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A failed shader is deleted here, so callers see the same 0 for both creation and
            // compile failure.
            if(compiled[0] == 0){
                GLES20.glDeleteShader(shaderId);
                shaderId = 0;
            }
        }
        return shaderId;
    }

    /**
     * Needs programId from a successful link; the names must match the vertex shader's attributes.
     */
    private void initAttributes(){
        this.positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        checkErrorAt(111);
        this.texCoordLocation = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        checkErrorAt(122);
    }

    /**
     * Builds a full-view quad in normalized device coordinates: vertex order bottom-left,
     * bottom-right, top-left, top-right, with texture coordinates in the same corner order.
     */
    private void initBuffers(){
        // vertex_coord
        float []VERTEX_COORDS = new float[]{
                -1.0f,-1.0f,
                1.0f,-1.0f,
                -1.0f,1.0f,
                1.0f,1.0f,
        };
        // Four bytes per float, in a direct buffer in native order, so GL can read the client
        // memory handed to glVertexAttribPointer.
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length*4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = vertexByteBuffer.asFloatBuffer();
        this.vertexBuffer.put(VERTEX_COORDS);
        // put advanced the position to the end, and GL reads from the current position, so it is
        // rewound to 0.
        this.vertexBuffer.position(0);

        // texture_coord
        float[] TEXTURE_COORDS = new float[]{
                0.0f,0.0f,
                1.0f, 0.0f,
                0.0f,1.0f,
                1.0f,1.0f,

        };
        ByteBuffer texCoordByteBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4);
        texCoordByteBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = texCoordByteBuffer.asFloatBuffer();
        texCoordBuffer.put(TEXTURE_COORDS);
        texCoordBuffer.position(0);

        // triangle_coord
        short[] indices = new short[]{0,1,2,1,2,3};
        // Triangles (0,1,2) and (1,2,3) share the diagonal and cover the whole quad; two bytes per
        // short match GL_UNSIGNED_SHORT in glDrawElements.
        ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(indices.length*2);
        indexByteBuffer.order(ByteOrder.nativeOrder());
        indexBuffer = indexByteBuffer.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);
    }

    /**
     * Creates and configures the texture once, then fills it with a view-sized placeholder until a
     * bitmap is uploaded.
     */
    private void initTexture(){
        if (textureId < 1){
            int []textures = new int[1];
            GLES20.glGenTextures(1,textures,0);
            checkError();
            textureId = textures[0];

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureId);
            checkError();
            // texture config
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
            checkError();
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
            checkError();
            // Clamp-to-edge on both axes, together with the non-mipmap NEAREST min filter, lets
            // GLES 2.0 sample bitmaps whose sides are not powers of two.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
            checkError();
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
            checkError();

            // Java zero-fills new byte arrays, so the placeholder is transparent black, four bytes
            // per pixel; e.g. a 1080x1920 view needs 8,294,400 bytes.
            int blackWidth = viewWidth, blackHeight = viewHeight;
            byte[] pixelsArray = new byte[blackWidth * blackHeight * 4];
            int cnt = pixelsArray.length;
            for (int i=0; i<cnt; i++) {
                pixelsArray[0] = 0;
            }
            ByteBuffer blackByteBuffer = ByteBuffer.allocateDirect(pixelsArray.length);
            blackByteBuffer.order(ByteOrder.nativeOrder());
            blackByteBuffer.put(pixelsArray);
            blackByteBuffer.position(0);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGBA,
                    blackWidth,blackHeight,0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,blackByteBuffer);

            // Unbinds the texture; onDrawFrame binds it again before it draws.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);
            checkError();
        }
    }

    /**
     * Each name must match a uniform in the fragment shader; a name GL does not find gives -1, and
     * glUniform calls on location -1 are ignored without error.
     */
    private void initUniforms(){
        this.textureLocation = GLES20.glGetUniformLocation(programId,"uTexture");
        checkErrorAt(133);

        this.targetColorLocation = GLES20.glGetUniformLocation(programId, "uTargetColor");
        checkErrorAt(144);
        this.diffLocation = GLES20.glGetUniformLocation(programId, "uDiff");
        checkErrorAt(155);
        this.blackValueMaxLocation = GLES20.glGetUniformLocation(programId, "uBlackValueMax");
        checkErrorAt(160);
        this.graySaturationMaxLocation = GLES20.glGetUniformLocation(programId, "uGraySaturationMax");
        checkErrorAt(161);
        this.grayValueMaxLocation = GLES20.glGetUniformLocation(programId, "uGrayValueMax");
        checkErrorAt(162);
        this.redHueMinLocation = GLES20.glGetUniformLocation(programId, "uRedHueMin");
        checkErrorAt(163);
        this.redHueMaxLocation = GLES20.glGetUniformLocation(programId, "uRedHueMax");
        checkErrorAt(164);
        this.orangeHueMinLocation = GLES20.glGetUniformLocation(programId, "uOrangeHueMin");
        checkErrorAt(165);
        this.orangeHueMaxLocation = GLES20.glGetUniformLocation(programId, "uOrangeHueMax");
        checkErrorAt(166);
        this.yellowHueMinLocation = GLES20.glGetUniformLocation(programId, "uYellowHueMin");
        checkErrorAt(167);
        this.yellowHueMaxLocation = GLES20.glGetUniformLocation(programId, "uYellowHueMax");
        checkErrorAt(168);
        this.greenHueMinLocation = GLES20.glGetUniformLocation(programId, "uGreenHueMin");
        checkErrorAt(169);
        this.greenHueMaxLocation = GLES20.glGetUniformLocation(programId, "uGreenHueMax");
        checkErrorAt(170);
        this.cyanHueMinLocation = GLES20.glGetUniformLocation(programId, "uCyanHueMin");
        checkErrorAt(171);
        this.cyanHueMaxLocation = GLES20.glGetUniformLocation(programId, "uCyanHueMax");
        checkErrorAt(172);
        this.blueHueMinLocation = GLES20.glGetUniformLocation(programId, "uBlueHueMin");
        checkErrorAt(173);
        this.blueHueMaxLocation = GLES20.glGetUniformLocation(programId, "uBlueHueMax");
        checkErrorAt(174);
        this.purpleHueMinLocation = GLES20.glGetUniformLocation(programId, "uPurpleHueMin");
        checkErrorAt(175);
        this.purpleHueMaxLocation = GLES20.glGetUniformLocation(programId, "uPurpleHueMax");
        checkErrorAt(176);
    }

    /**
     * All GL work waits for onInit, which runs where a GL context is current.
     */
    ColorReplaceFilter(){

    }

    /**
     * Only stores the sizes; they take effect at the next onInit (placeholder texture) and at each
     * draw (quad scale).
     */
    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * Order matters: initTexture reads the view size, and the attribute and uniform lookups need
     * the program that createProgram links.
     */
    @Override
    public void onInit() {
        initTexture();
        programLinked =
                createProgram(vertexShaderSource,fragmentShaderSource);

        initAttributes();
        initUniforms();
        initBuffers();
    }

    @Override
    public void onDrawFrame() {
        if(!programLinked){
            return;
        }
        // Binds the program, points sampler uTexture at unit 0 where textureId is bound, then
        // sends every uniform, so the shader always sees the current field values.
        GLES20.glUseProgram(programId);
        checkErrorAt(16);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        checkErrorAt(20);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureId);
        checkErrorAt(22);
        GLES20.glUniform1i(textureLocation,0);
        checkErrorAt(24);
        // Sends the target as normalized RGBA; before setTargetColor it is still {-1,-1,-1,-1},
        // which the shader treats as no filtering.
        GLES20.glUniform4f(targetColorLocation, targetColor[0], targetColor[1], targetColor[2], targetColor[3]);
        checkErrorAt(241);
        GLES20.glUniform1f(diffLocation, diff);
        checkErrorAt(242);
        GLES20.glUniform1f(blackValueMaxLocation, blackValueMax);
        checkErrorAt(2422200);
        GLES20.glUniform1f(graySaturationMaxLocation, graySaturationMax);
        checkErrorAt(2422201);
        GLES20.glUniform1f(grayValueMaxLocation, grayValueMax);
        checkErrorAt(2422202);
        GLES20.glUniform1f(redHueMinLocation, redHueMin);
        checkErrorAt(2422203);
        GLES20.glUniform1f(redHueMaxLocation, redHueMax);
        checkErrorAt(2422204);
        GLES20.glUniform1f(orangeHueMinLocation, orangeHueMin);
        checkErrorAt(2422205);
        GLES20.glUniform1f(orangeHueMaxLocation, orangeHueMax);
        checkErrorAt(2422206);
        GLES20.glUniform1f(yellowHueMinLocation, yellowHueMin);
        checkErrorAt(2422207);
        GLES20.glUniform1f(yellowHueMaxLocation, yellowHueMax);
        checkErrorAt(2422208);
        GLES20.glUniform1f(greenHueMinLocation, greenHueMin);
        checkErrorAt(2422209);
        GLES20.glUniform1f(greenHueMaxLocation, greenHueMax);
        checkErrorAt(2422210);
        GLES20.glUniform1f(cyanHueMinLocation, cyanHueMin);
        checkErrorAt(2422211);
        GLES20.glUniform1f(cyanHueMaxLocation, cyanHueMax);
        checkErrorAt(2422212);
        GLES20.glUniform1f(blueHueMinLocation, blueHueMin);
        checkErrorAt(2422213);
        GLES20.glUniform1f(blueHueMaxLocation, blueHueMax);
        checkErrorAt(2422214);
        GLES20.glUniform1f(purpleHueMinLocation, purpleHueMin);
        checkErrorAt(2422215);
        GLES20.glUniform1f(purpleHueMaxLocation, purpleHueMax);
        checkErrorAt(2422216);

        // The bitmap upload and quad rescale run on every frame, so setBitmap takes effect at the
        // next draw.
        updateTexture();
        checkErrorAt(243);
        updateVertices();
        checkErrorAt(244);

        // 预乘 alpha 混合
        GLES20.glEnable(GLES20.GL_BLEND);
        checkErrorAt(28);
        // Source factor ONE takes the shader's color as already premultiplied; a removed pixel
        // (0,0,0,0) adds nothing and leaves the destination unchanged.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        checkErrorAt(30);

        GLES20.glEnableVertexAttribArray(positionLocation);
        checkErrorAt(32);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        checkErrorAt(34);
        // Stride 4*2 bytes is two tightly packed floats per vertex, matching the layout built in
        // initBuffers and updateVertices.
        GLES20.glVertexAttribPointer(positionLocation,2,GLES20.GL_FLOAT,
                false,4*2,vertexBuffer);
        checkErrorAt(36);
        GLES20.glVertexAttribPointer(texCoordLocation,2,GLES20.GL_FLOAT,
                false,4*2,texCoordBuffer);
        checkErrorAt(38);
        // Six indices draw the two triangles from indexBuffer.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES,6,
                GLES20.GL_UNSIGNED_SHORT,indexBuffer);
        checkErrorAt(40);
    }

    @Override
    public void onRelease() {

    }

    // 返回值表示程序对象是否创建并链接成功，链接失败时返回 false
    private boolean createProgram(String vertexSource,String fragmentSource){
        // Compiles both stages, links them and stores the program id in programId; the boolean
        // reports whether linking succeeded.
        int vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER,vertexSource);
        int fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        programId = GLES20.glCreateProgram();
        boolean created = true;
        if(programId != 0){
            GLES20.glAttachShader(programId, vertexShaderId);
            GLES20.glAttachShader(programId, fragmentShaderId);
            GLES20.glLinkProgram(programId);
            int []linkStatus = new int[1];
            GLES20.glGetProgramiv(programId,GLES20.GL_LINK_STATUS,linkStatus,0);
            // On link failure the program is deleted and programId reset to 0.
            if(linkStatus[0] != GLES20.GL_TRUE){
                GLES20.glDeleteProgram(programId);
                programId = 0;
                created = false;
            }
        } else {
            created = false;
        }
        // Deleting shaders that are still attached only marks them; GL keeps them until the
        // program is deleted, so the linked program still works.
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragmentShaderId);
        return created;
    }

    /**
     * A null bitmap is ignored and the previous one kept. The ARGB_8888 copy has four bytes per
     * pixel, matching the width*height*4 buffer and GL_RGBA/GL_UNSIGNED_BYTE in updateTexture.
     */
    public void setBitmap(final Bitmap b){
        if(b == null) return;
        imageWidth = b.getWidth();
        imageHeight = b.getHeight();
        this.bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
        bitmapLoaded = true;
    }

    /**
     * Allocates a new direct buffer each frame. copyPixelsToBuffer writes ARGB_8888 pixels with
     * bytes in R,G,B,A memory order, which is the layout GL_RGBA expects.
     */
    private void updateTexture(){
        if(bitmap != null){
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            ByteBuffer anotherTexBuffer = ByteBuffer.allocateDirect(width*height*4);
            anotherTexBuffer.order(ByteOrder.nativeOrder());
            bitmap.copyPixelsToBuffer(anotherTexBuffer);
            anotherTexBuffer.position(0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureId);
            // glTexImage2D redefines the texture storage at the bitmap's size, replacing the
            // view-sized placeholder.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGBA,
                    width,height,0,
                    GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,anotherTexBuffer);
        }
    }

    /**
     * Scales the quad so that one image pixel covers one view pixel, centered. Example: a 540x960
     * image in a 1080x1920 view gives scale 0.5, so the quad spans -0.5..0.5 on both axes.
     */
    private void updateVertices(){
        final float scaleWidthFactor = imageWidth / (float)viewWidth;
        final float scaleHeightFactor = imageHeight / (float)viewHeight;
        final float []VERTEX_COORDS = new float[]{
                -1.0f*scaleWidthFactor,-1.0f*scaleHeightFactor,
                1.0f*scaleWidthFactor,-1.0f*scaleHeightFactor,
                -1.0f*scaleWidthFactor,1.0f*scaleHeightFactor,
                1.0f*scaleWidthFactor,1.0f*scaleHeightFactor,
        };
        ByteBuffer anotherVertexByteBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length*4);
        anotherVertexByteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = anotherVertexByteBuffer.asFloatBuffer();
        this.vertexBuffer.put(VERTEX_COORDS);
        this.vertexBuffer.position(0);
    }



    // 抠色参数设置
    private float[] targetColor = new float[]{-1.0f, -1.0f,-1.0f,-1.0f};
    private int diffLocation;
    /**
     * On the green path the pixel's g must exceed r and b by 0.0625*diff (th = 2*diff, times
     * 0.03125), or it turns fully transparent. A weighted red-mean distance, scaled by 1/9, is
     * then compared with diff. At or below diff the pixel turns transparent; above it turns gray
     * at max(r,g,b) with alpha 1-max. Example: target (0,1,0), pixel (0.1,0.8,0.1):
     * sqrt(0.0205+0.16+0.0295) ≈ 0.458, delta ≈ 0.051 ≤ 0.1, so it is removed.
     */
    private float diff = 0.1f;
    private int blackValueMaxLocation;
    /**
     * The classes are tested in order: index 0 when v is at most blackValueMax; then, when s is at
     * most graySaturationMax, index 1 if v is at most grayValueMax, else 2; after that, the hue
     * ranges.
     */
    private float blackValueMax = 0.15f;
    private int graySaturationMaxLocation;
    private float graySaturationMax = 0.2f;
    private int grayValueMaxLocation;
    private float grayValueMax = 0.4f;
    private int redHueMinLocation;
    /**
     * Red wraps around 0 degrees, so the shader joins its bounds with "or": h at or above 337.5,
     * or at or below 15. A shared bound such as 15 goes to red, because red is tested first.
     */
    private float redHueMin = 337.5f;
    private int redHueMaxLocation;
    private float redHueMax = 15.0f;
    private int orangeHueMinLocation;
    private float orangeHueMin = 15.0f;
    private int orangeHueMaxLocation;
    private float orangeHueMax = 45.0f;
    private int yellowHueMinLocation;
    private float yellowHueMin = 45.0f;
    private int yellowHueMaxLocation;
    private float yellowHueMax = 80.0f;
    private int greenHueMinLocation;
    /**
     * Pure green (0,1,0) has h = 120 + 60*0/1 = 120, which lies in 80..165.5, so it gets index 6
     * and the graded green path.
     */
    private float greenHueMin = 80.0f;
    private int greenHueMaxLocation;
    private float greenHueMax = 165.5f;
    private int cyanHueMinLocation;
    private float cyanHueMin = 165.5f;
    private int cyanHueMaxLocation;
    private float cyanHueMax = 228.0f;
    private int blueHueMinLocation;
    private float blueHueMin = 228.0f;
    private int blueHueMaxLocation;
    private float blueHueMax = 292.5f;
    private int purpleHueMinLocation;
    private float purpleHueMin = 292.5f;
    private int purpleHueMaxLocation;
    private float purpleHueMax = 337.5f;

    /**
     * diff is a percentage: e.g. 20 becomes 0.2, and any negative value falls back to 10, i.e.
     * 0.1.
     */
    public void setTargetColor(int color, int diff) {
        if (diff < 0) {
            diff = 10;
        }
        this.diff = (float)diff / 100.0f;

        int r,g,b,a;
        // The color is a packed ARGB int. Masking after the arithmetic shift drops the sign bits
        // that an alpha above 127 would spread. Example: 0xFF00FF00 gives a=255, r=0, g=255, b=0.
        a = (color & 0xFF000000) >> 24 & 0xFF;
        r = (color & 0xFF0000) >> 16;
        g = (color & 0xFF00) >> 8;
        b = color & 0xFF;

        // Stored in RGBA order, each channel divided by 255 into 0..1, the order the shader's
        // uTargetColor reads.
        targetColor[3] = (float)a /255.0f;
        targetColor[0] = (float)r / 255.0f;
        targetColor[1] = (float)g / 255.0f;
        targetColor[2] = (float)b / 255.0f;
        rgbToHsv(new float[]{targetColor[0],targetColor[1],targetColor[2]});
    }

    /**
     * Does the same conversion as the shader's rgb2hsv, returning {h in degrees 0..360, s, v}.
     * Example: (1,0.5,0) gives v 1, minC 0, s 1, h = 60*0.5/1 = 30. For a gray input v-minC is 0,
     * so Java float division yields NaN or infinity for h rather than throwing.
     */
    private float[] rgbToHsv(float[] rgb) {
        float h,s,v;
        float[] hsv = new float[3];

        // Ties go to the earlier branch, so with r equal to the maximum the red formula is used,
        // even when g or b is equal to r.
        if (rgb[0] >= rgb[1] && rgb[0] >= rgb[2]) {
            v = rgb[0];

            float minC = 0.0f;
            if (rgb[1] >= rgb[2]) {
                minC = rgb[2];
            }
            else {
                minC = rgb[1];
            }

            s = 0.0f;
            if (v > 0.0f) {
                s = 1.0f - (minC/v);
            }
            else {
                s = 0.0f;
            }

            h = 60.0f * (rgb[1] - rgb[2]) / (v-minC);
            if (h < 0.0f) {
                h = h + 360.0f;
            }
        }
        else if (rgb[1] >= rgb[0] && rgb[1] >= rgb[2]) {
            v = rgb[1];

            float minC = 0.0f;
            if (rgb[0] >= rgb[2]) {
                minC = rgb[2];
            }
            else {
                minC = rgb[0];
            }

            s = 0.0f;
            if (v > 0.0f) {
                s = 1.0f - (minC/v);
            }
            else {
                s = 0.0f;
            }

            h = 120.0f + 60.0f * (rgb[2] - rgb[0])/(v - minC);
            if (h < 0.0f) {
                h = h + 360.0f;
            }
        }
        else if (rgb[2] >= rgb[0] && rgb[2] >= rgb[1]) {
            v = rgb[2];

            float minC = 0.0f;
            if (rgb[0] >= rgb[1]) {
                minC = rgb[1];
            }
            else {
                minC = rgb[0];
            }

            s = 0.0f;
            if (v > 0.0f) {
                s = 1.0f - (minC/v);
            }
            else {
                s = 0.0f;
            }

            h = 240.0f + 60.0f * (rgb[0] - rgb[1])/(v - minC);
            if (h < 0.0f) {
                h = h + 360.0f;
            }
        }
        else {
            // The three branches cover every input whose comparisons succeed, so this fallback is
            // reached only when they fail, as with NaN components.
            h = 1.0f;
            s = 1.0f;
            v = 1.0f;
        }
        hsv[0] = h;
        hsv[1] = s;
        hsv[2] = v;

        return hsv;
    }
}
