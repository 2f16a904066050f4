/*
 * Compiles a vertex and a fragment shader from source and links them into a GLES 2.0 program,
 * returning 0 rather than throwing when creation, compilation or linking fails.
 */
package com.media.editor.colorpicker.gl;

import android.opengl.GLES20;

import com.badlogic.utils.Logger2;

public class GlShaderUtils {

    /**
     * Returns the new shader handle, or 0 when glCreateShader fails or the compile status is
     * false; a shader that fails to compile is deleted first so its handle is not kept.
     */
    private static int compileShader(int type, String shaderCode){
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if(compiled[0] == 0){
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    static int linkProgram(String vertexShaderCode, String fragShaderCode){
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragShaderCode);
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragShader);
            GLES20.glLinkProgram(program);
            int linkStatus[] = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Logger2.e("jdoe", "jdoe SMGLShaderUtils Could not link program: ");
                Logger2.e("jdoe", GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Deleting the shaders right after linking is allowed, because attached shaders are only
        // flagged for deletion and are freed together with the program, which keeps working.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragShader);
        return program;
    }

    static void deleteProgram(int program) {
        GLES20.glDeleteProgram(program);
    }

}
