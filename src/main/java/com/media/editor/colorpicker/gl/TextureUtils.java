/*
 * Static helpers that create a 2D texture with nearest minification, linear magnification and edge
 * clamping, fill a texture from a bitmap, give one empty storage of a given size, and delete one.
 * createTexture unbinds before returning, while uploadBitmap and allocateTexture leave their
 * texture bound on the active unit.
 */
package com.media.editor.colorpicker.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.badlogic.utils.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TextureUtils {

    /**
     * Neither filter needs mipmaps and both axes clamp, which in OpenGL ES 2.0 keeps
     * non-power-of-two textures complete and sampleable.
     */
    static int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GlErrorChecker.checkGlError();
        Logger2.e("shiyang", "shiyang SMGLTextureUtils generateTexture id = " + textures[0]);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GlErrorChecker.checkGlError();

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST);
        GlErrorChecker.checkGlError();

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        GlErrorChecker.checkGlError();

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GlErrorChecker.checkGlError();

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
        GlErrorChecker.checkGlError();

        // Unbinding leaves GL_TEXTURE_2D on the active unit empty; callers bind the returned id
        // themselves.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GlErrorChecker.checkGlError();

        return textures[0];
    }

    static void uploadBitmap(int textureId, Bitmap bmp, int bitmapGlType) {
        if (bmp != null) {
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            // Sized for four bytes per pixel, so the bitmap must be ARGB_8888; a 720x1280 bitmap
            // needs 3,686,400 bytes.
            ByteBuffer bbBmp = ByteBuffer.allocateDirect(w * h * 4);
            bbBmp.order(ByteOrder.nativeOrder());
            bmp.copyPixelsToBuffer(bbBmp);
            // copyPixelsToBuffer advances the position, so it is rewound for glTexImage2D to read
            // from the first pixel.
            bbBmp.position(0);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // The same value is passed as internal format and as format, as OpenGL ES 2.0 requires
            // the two to match.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
                    bitmapGlType, w, h,
                    0, bitmapGlType,
                    GLES20.GL_UNSIGNED_BYTE, bbBmp);
        }
        else {
            Logger2.e("shiyang", "shiyang SMGLTextureUtils updateTextureByBitmap bitmap is null cannot update texture");
        }
    }

    static void allocateTexture(int textureId, final int w, final int h, final int bitmapGlType) {
        if (textureId >= 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // A null data pointer reserves w by h storage with undefined contents, ready to serve
            // as a render target.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
                    bitmapGlType, w, h,
                    0, bitmapGlType,
                    GLES20.GL_UNSIGNED_BYTE, null);
        }
        else {
            Logger2.e("shiyang", "shiyang SMGLTextureUtils updateTextureBySize tex id < 0");
        }
    }

    static void deleteTexture(int textureId) {
        int[] textures = new int[] {textureId};
        GLES20.glDeleteTextures(1, textures, 0);
    }
}
