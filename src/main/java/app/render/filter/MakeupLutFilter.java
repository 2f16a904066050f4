/*
 * Draws the input texture at a quarter of the frame size into an offscreen framebuffer and reads
 * the result back as RGBA bytes into a reusable buffer, which a caller may supply through
 * setPixelBuffer. Adjustment values live in an EffectParams object that can be swapped in
 * wholesale, and isActive reports whether those values would have any effect.
 */
package app.render.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.badlogic.utils.Logger2;
import com.qihoo.render.common.FrameBuffer;
import com.qihoo.render.common.GlUtil;
import com.qihoo.render.ve.params.EffectParams;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class MakeupLutFilter extends GlFilter {
    private static final String LUT_ZIP = "makeup_lut.zip";
    private static final String LUT_DIR = "makeup_lut";


    private FrameBuffer fbo;
    protected String lutDir;
    private GlFilter baseFilter;
    private EffectParams makeupParams = new EffectParams();
    private ByteBuffer pixels = null;
    protected int textureId = -1;

    private int[] textures;

    public MakeupLutFilter(Context ctx) {
        super(ctx);
        baseFilter = new GlFilter(ctx);
        lutDir = ctx.getFilesDir() + File.separator + LUT_DIR + File.separator;
        String lutPath = ctx.getFilesDir() + File.separator + LUT_ZIP;
        File ff = new File(lutDir);
        if(ff.exists() && ff.isDirectory()) {
            File[] list = ff.listFiles();
            Logger2.i("dddd", "file count:" + list.length);
        } else {
            ff.mkdirs();
        }
    }

    public void setParams(EffectParams params) {
        // Keeps the caller's object by reference, so later setAdjustment calls change that same
        // object.
        makeupParams = params;

    }

    public int getTextureId() {
        // Throws NullPointerException until the first drawFrameViewport call creates the array;
        // after a draw it holds that frame's input texture id.
        return textures[0];
    }

    public boolean isActive() {
        return makeupParams.scaleMode != 0f && makeupParams.alpha != 0f;
    }

    public void setAdjustment(float xoffset, float brightness, float alpha) {
        makeupParams.anchorX = xoffset;
        // The brightness value is stored in both scaleMode and rotation, so isActive becomes false
        // whenever brightness or alpha is 0.
        makeupParams.scaleMode = brightness;
        makeupParams.rotation = brightness;
        makeupParams.alpha = alpha;
    }


    public void setPixelBuffer(ByteBuffer buffer) {
        pixels = buffer;
    }

    @Override
    public void drawFrameViewport(int textureId, int x, int y, int width, int height, FloatBuffer vBuffer, FloatBuffer tBuffer) {

        // Example: a 1280x720 frame gives a 320x180 target and a readback of 320*180*4 = 230400
        // bytes.
        int w = width / 4;
        int h = height / 4;

        if(textures == null) {
            textures = new int[1];
            textures[0] = GlUtil.createTexture(width, height, textures, GLES20.GL_TEXTURE_2D);
        }

        if (pixels == null || pixels.capacity() < w * h * 4) {
            // Sized from the current frame's dimensions. Later frames reuse it while it fits.
            pixels = ByteBuffer.allocate(w * h * 4);
        }

        // The framebuffer is rebuilt only when the quarter size changes, and the old one is
        // released first.
        if (fbo == null || fbo.getWidth() != w || fbo.getHeight() != h) {
            if (fbo != null) {
                fbo.release();
            }
            fbo = new FrameBuffer(w, h);
        }

        fbo.bind();

        baseFilter.drawFrameViewport(textureId, 0, 0, w, h, vBuffer, tBuffer);

        // Resets the position so the readback fills the buffer from its start on every frame.
        pixels.rewind();
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);

        fbo.unbind();

        this.textures[0] = textureId;

    }
}
