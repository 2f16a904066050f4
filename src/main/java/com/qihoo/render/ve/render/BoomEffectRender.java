/*
 * Draws an animated, layered image effect with OpenGL ES 2.0. setImagePath loads the effect
 * through an image manager, which supplies layer parameters and per-layer frame URLs. drawFrame,
 * run on the GL thread, turns the elapsed time into a frame number for each layer, uploads that
 * frame's bitmap into the layer's texture and draws it as a sprite. RenderState keeps the path,
 * start time, normalised centre and scale, so a state can be saved and restored with
 * getState/setState. The program and textures are created lazily in drawFrame and deleted in reset
 * or release.
 */
package com.qihoo.render.ve.render;

import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.qihoo.render.common.Drawable2d;
import com.qihoo.render.common.SpriteDrawer;
import com.qihoo.render.common.Texture2dProgram;
import com.qihoo.render.common.mediatools.BoomInfoManager;
import com.qihoo.render.common.mediatools.MTImageManager;

public class BoomEffectRender {
    private static final String TAG = "BoomEffectRender";

    private MTImageManager   imageManager = null;

    private BoomInfoManager imageSequence;

    /**
     * One texture per group, indexed by layer number in drawFrame; deleted whenever a new image
     * path is loaded so it is regenerated for the new effect.
     */
    private int[] textureIds; // 全局纹理ID

    private Texture2dProgram program = null;
    private Drawable2d rectangle = null;
    private SpriteDrawer sprite = null;
    /**
     * Reused every frame as an orthographic projection over pixel coordinates with the origin at
     * the bottom left.
     */
    private float[] mvpMatrix = new float[16];

    private EffectConfig params;

    private int viewWidth;
    private int viewHeight;

    private RenderState state = new RenderState();

    /**
     * Must be called before setCenter and drawFrame, which divide by these sizes; a zero size
     * gives infinite or NaN positions.
     */
    public void setViewSize(int w, int h){
        viewWidth = w;
        viewHeight = h;
    }

    // GL线程调用
    public void release() {

        if (imageManager != null) {
            imageManager.reset();
            imageManager.release();
            imageManager = null;
        }

        params = null;
        imageSequence = null;

        // 清理全局纹理
        if (textureIds != null && textureIds.length > 0) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }

        if(program != null) {
            program.release();
            program = null;
        }
    }

    // GL线程调用
    public void reset(){

        if(imageManager != null) {
            imageManager.reset();
        }

        params = null;
        imageSequence = null;

        if (textureIds != null && textureIds.length > 0) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }

        // Clearing imagePath means drawFrame will not reload anything until a new path or state is
        // set.
        state.reset();

    }

    public RenderState getState() {
        return state;
    }

    /**
     * The given object is kept by reference, so later setCenter, setStartTime and setScaleRatio
     * calls change the caller's object too. An empty imagePath in it leaves the currently loaded
     * effect in place.
     */
    public void setState(RenderState state){
        if(state == null) return;

        this.state = state;

        setImagePath(state.imagePath);

    }

    public void setImagePath(String imagePath) {

        if(TextUtils.isEmpty(imagePath)) return;

        if (imageManager == null) {
            imageManager = new MTImageManager(null);
        } else {
            imageManager.reset();
        }

        params = imageManager.initBoomConfig(imagePath);

        imageSequence = imageManager.getBoomInfoManager();

        // Deleting the old textures makes drawFrame generate a fresh set sized to the new group
        // count. This GL call means that, once textures exist, this method must run on the GL
        // thread.
        if (textureIds != null && textureIds.length > 0) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }

        state.imagePath = imagePath;
    }

    public void setCenter(float x, float y) {
        // Pixel coordinates become fractions of the view, e.g. x 540 in a 1080-wide view gives
        // 0.5.
        state.centerX = x / viewWidth;
        state.centerY = y / viewHeight;
    }

    public void setStartTime(int time){
        state.startTime = time;
    }

    // GL线程调用
    public void drawFrame(long time) {

        // time and startTime share a unit, taken as milliseconds by the frame formula below;
        // before the start time nothing is drawn.
        if (state.startTime > time) {
            return;
        }

        // After release the manager is null while state still holds the path, so the effect is
        // reloaded here on first draw.
        if(imageManager == null) {
            if(TextUtils.isEmpty(state.imagePath)) return;
            setImagePath(state.imagePath);
        }

        int i;

        try {

            BoomInfoManager mtImageSequence = imageManager.getBoomInfoManager();
            if (mtImageSequence == null) return;

            int groupCount = mtImageSequence.getGroupCount();
            if (groupCount <= 0)
                return;

            // 加载着色器代码
            if(program == null) {
                program = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
            }

            if(sprite == null) {
                if(rectangle == null) {
                    rectangle = new Drawable2d(Drawable2d.Prefab.RECTANGLE);
                }

                sprite = new SpriteDrawer(rectangle);
            }

            // 创建贴图
            if(textureIds == null) {
                int count = imageSequence.getGroupCount();
                textureIds = new int[count];
                GLES20.glGenTextures(count, textureIds, 0);
            }

            // Enable texture blending
            GLES20.glEnable(GLES20.GL_BLEND);
            // This factor pair expects premultiplied colour, which matches how GLUtils.texImage2D
            // uploads Android bitmaps.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            for (i = 0; i < params.layers.size(); i++) {

                EffectConfig.EffectLayer layer = params.layers.get(i);

                float delta = time - state.startTime;
                // Example: 1500 ms at 24 fps rounds to frame 36; with startFrame 10 the layer
                // shows frame 26, and only if 26 is below its frameCount.
                int index = Math.round(delta / 1000f * layer.frameRate);
                index = index - layer.startFrame;
                if(index < 0 || index >= layer.frameCount)
                    continue;

                String path = imageSequence.getUrl(i, index);
                if(TextUtils.isEmpty(path))
                    continue;

                MTImageManager.ImageInfo imageInfo = imageManager.getImage(path);
                if(imageInfo == null)
                    continue;

                int mode = layer.mode;

                // Reference-to-view ratio: scaleMode 0 fits by taking the smaller ratio, others
                // fill with the larger. For example, a 720x1280 reference in a 1080x1920 view
                // gives 1.5.
                float x = (float)viewWidth / params.referenceWidth;
                float y = (float)viewHeight / params.referenceHeight;
                float scale;

                if (layer.scaleMode == 0) {
                    scale = (float) Math.min(x, y);
                }
                else {
                    scale = (float) Math.max(x, y);
                }

                // Layers with a non-zero mode sit at a fixed offset in reference units; mode 0
                // layers follow the state centre and also take the user scale.
                if(mode != 0) {
                    x = (float) layer.offsetX / params.referenceWidth;
                    y = (float) layer.offsetY / params.referenceHeight;
                }
                else  {
                    scale *= state.scale;
                    x = state.centerX;
                    y = state.centerY;
                }

                float _width = layer.width * scale;
                float _height = layer.height * scale;
                // The offsets move the sprite so the layer's anchor point lands on the position. Y
                // is negated, and the position uses 1-y, because image y grows downward while GL y
                // grows upward.
                float _xOffset = (layer.width / 2 - layer.anchorX) * scale;
                float _yOffset = - (layer.anchorY - layer.height / 2) * scale;
                float _xPos = x * viewWidth;
                float _yPos = (1 - y) * viewHeight;

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);

                // Set filtering
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

                // Set wrapping mode
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

                // 构造贴图数据
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, imageInfo.bitmap, 0);

                sprite.setSize(_width, _height);
                sprite.setPosition(_xPos, _yPos);
                sprite.setOffset(_xOffset, _yOffset);
                sprite.setRotation(0, 180, 0);
                sprite.setTexture(textureIds[i]);

                Matrix.orthoM(mvpMatrix, 0, 0, viewWidth, 0, viewHeight, -1, 1);
                sprite.draw(program, mvpMatrix, Drawable2d.TEX_MATRIX);
            }

            GLES20.glDisable(GLES20.GL_BLEND);
        }
        catch (Exception e) {
            e.printStackTrace();
            // Blending is turned off on failure too, so later drawing on this context is not left
            // blended.
            GLES20.glDisable(GLES20.GL_BLEND);
        }

    }

    /**
     * Applied only to layers with mode 0.
     */
    public void setScaleRatio(float scale) {
        state.scale = scale;
    }

}
