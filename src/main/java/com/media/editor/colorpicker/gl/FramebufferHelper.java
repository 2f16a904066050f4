/*
 * Static helpers that create a framebuffer, attach a texture to it as colour attachment 0 at mip
 * level 0, and delete the pair, checking for a GL error after each creation or binding step.
 */
package com.media.editor.colorpicker.gl;

import static android.opengl.GLES20.*;

public class FramebufferHelper {
    static int createFramebuffer() {
        int[] fb = new int[1];
        glGenFramebuffers(1, fb, 0);
        GlErrorChecker.checkGlErrorTag("gen fb");
        return fb[0];
    }

    static void attachTexture(int framebuffer, int texture) {
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        GlErrorChecker.checkGlErrorTag("bind fb");
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, texture, 0);
        GlErrorChecker.checkGlErrorTag("fb tex 2d");
        // Rebinds the default framebuffer, so attaching leaves no custom framebuffer bound for
        // later draws.
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        GlErrorChecker.checkGlErrorTag("bind fb 0");
    }

    static void deleteFramebuffer(int framebuffer, int texture) {
        glDeleteTextures(1, new int[]{texture}, 0);
        glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
    }
}
