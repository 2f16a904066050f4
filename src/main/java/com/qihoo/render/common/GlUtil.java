/*
 * Static GL ES 2.0 helpers the renderers call on a thread whose GL context is current. loadShader
 * compiles one shader, and createProgram builds two shaders with it and links them. The
 * createTexture overloads make textures with linear filtering and clamped edges, and loadTexture
 * fills one from a bitmap. createFloatBuffer packs vertex data where GL can read it. Failures are
 * logged rather than thrown, so callers still get a handle back.
 */
package com.qihoo.render.common;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers of the renderers: programs, textures, buffers and error checks.
 */
public class GlUtil {
    private static final String TAG = "GlUtil";
    /**
     * Column-major 4x4 identity, filled once by the static block below; every user shares this one
     * array, so it must only be read.
     */
    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    /** Logs a pending GL error; returns it (0 for none). */
    public static int checkGlError(String op) {
        // glGetError returns and clears one recorded error flag, so an earlier, unrelated GL error
        // can surface here under this op's name.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
        return error;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed compile is only logged: the handle is still returned, so createProgram attaches
        // and links it anyway and the link status then reports the failure.
        if (compiled[0] == 0 && shader != 0) {
            Log.e(TAG, "could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /** A linked program of the two shaders, or 0. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link is logged and the handle is returned unchanged.
        if (status[0] != GLES20.GL_TRUE && program != 0) {
            Log.e(TAG, "could not link program: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    /** A texture of the target (2D or external OES) with linear filtering and clamped edges. */
    public static int createTexture(int target) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // The texture stays bound to target on return, which loadTexture depends on for its
        // upload.
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("createTexture");
        return ids[0];
    }

    /** An empty RGBA texture of the size, stored in ids[0]. */
    public static int createTexture(int width, int height, int[] ids, int target) {
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(target, ids[0]);
        // Null data allocates storage without contents, e.g. 1280x720 gives 1280*720*4 = 3,686,400
        // bytes.
        GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    /** A texture holding the bitmap. */
    public static int loadTexture(int target, Bitmap bitmap) {
        int id = createTexture(target);
        // Uploads level 0 into the texture createTexture left bound, taking format and type from
        // the bitmap.
        GLUtils.texImage2D(target, 0, bitmap, 0);
        return id;
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Four bytes per float (16 floats → 64 bytes). Native order is needed because GL reads the
        // raw bytes. Rewinding to 0 makes GL read from the first value.
        FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(coords);
        fb.position(0);
        return fb;
    }
}
