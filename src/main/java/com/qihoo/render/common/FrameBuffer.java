/*
 * Creates a framebuffer with a color texture of the given size attached, so drawing can go to a
 * texture instead of the screen; the constructor and every method issue GL calls, so they need a
 * current GL context. bind saves whichever framebuffer was bound and sets the viewport to this
 * size; unbind restores the saved binding. The drawn result is read through getTextureId, and
 * release deletes both GL objects.
 */
package com.qihoo.render.common;

import android.opengl.GLES20;

/**
 * An offscreen render target: a framebuffer with a texture of the size attached.
 */
public class FrameBuffer {
    private final int width;
    private final int height;
    private final int[] frameBuffer = new int[1];
    private final int[] texture = new int[1];
    private final int[] previous = new int[1];

    public FrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        // The texture id comes back in texture[0], which is attached below.
        GlUtil.createTexture(width, height, texture, GLES20.GL_TEXTURE_2D);
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);
        // Binds framebuffer 0 afterwards, so construction leaves the default target bound whatever
        // was bound before.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Draws go to this buffer until unbind. */
    public void bind() {
        // Each instance saves its own previous binding, so binding one buffer inside another and
        // unbinding in reverse order restores each level.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
    }

    public void unbind() {
        // The viewport is not restored, so it stays at this buffer's size until the caller resets
        // it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
    }

    public int getTextureId() {
        return texture[0];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void release() {
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        GLES20.glDeleteTextures(1, texture, 0);
    }
}
