/*
 * Holds the post-processing stages applied to the preview frame: an optional beauty pass, then LUT
 * and subtitle stages, each with its own frame buffer. Setters create filters lazily from the
 * context given to setContext, so setContext must come first. applyEffects passes a texture id
 * through the stages, sized by setSize, and returns the last output. The release methods delete
 * programs and frame buffers.
 */
package com.qihoo.recorder.business;

import android.content.Context;
import android.graphics.Bitmap;

import com.qihoo.render.common.Drawable2d;
import com.qihoo.render.common.FrameBuffer;

import app.render.filter.BeautyFilter;
import app.render.filter.GlFilter;
import app.render.filter.LutFilter;
import app.render.filter.MakeupLutFilter;
import app.render.filter.SubtitleFilter;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectChain {

    /**
     * A HashMap does not keep insertion order, so the order in which the LUT and subtitle stages
     * run is not fixed.
     */
    Map<GlFilter, Entry> effectMap = new HashMap<>();
    private MakeupLutFilter beautyEffect;
    private Context context;
    private BeautyFilter beautyEffectAux;
    private LutFilter lutEffect;
    private SubtitleFilter subtitleEffect;
    private final Drawable2d drawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    private static final String TAG = "CameraEffectView";
    private int width;
    private int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Renderers treat -1 as no beauty filter and fall back to the raw frame.
     */
    public int getBeautyTextureId() {
        if (beautyEffectAux != null) {
            return beautyEffectAux.getTextureId();
        }
        return -1;
    }

    /**
     * Both beauty filters are dropped, so the next setBeauty creates new ones. They are not in
     * effectMap and own no chain frame buffer.
     */
    public int releaseBeautyEffects() {
        if (beautyEffect != null) {
            beautyEffect.deleteProgram();
            beautyEffect = null;
        }
        if (beautyEffectAux != null) {
            beautyEffectAux.deleteProgram();
            beautyEffectAux = null;
        }
        return 0;
    }

    /**
     * Deletes the LUT stage and its frame buffer; a later setLut builds a new one.
     */
    public int releaseLutEffect() {
        if (lutEffect != null) {
            removeEffect(lutEffect);
            lutEffect = null;
        }
        return 0;
    }

    public void setTimestamp(long timestamp) {
        if (subtitleEffect != null) {
            subtitleEffect.putLongParam("timeMs", timestamp);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The first call creates the LUT stage with a frame buffer at the current size. Later calls
     * only update the bitmap, the gray flag (1 or 0) and the ratio.
     */
    public int setLut(Bitmap lutBmp, boolean isGray, float ratio) {
        if (lutEffect == null) {
            lutEffect = new LutFilter(context);
            addEffect(lutEffect,width,height);
        }
        lutEffect.putObjectParam("lutbmp", lutBmp);
        lutEffect.putIntParam("is_gray", isGray ? 1 : 0);
        lutEffect.putFloatParam("ratio", ratio);
        return 0;
    }

    /**
     * Does nothing until setLut has created the stage, yet still returns 0.
     */
    public int applyLutParams(boolean isGray, float ratio) {
        if (lutEffect != null) {
            lutEffect.putIntParam("is_gray", isGray ? 1 : 0);
            lutEffect.putFloatParam("ratio", ratio);
        }
        return 0;
    }

    public int setSubtitles(List<PreviewInfo> subtitleDataList) {
        if (subtitleEffect == null) {
            subtitleEffect = new SubtitleFilter(context);
            addEffect(subtitleEffect,width,height);
        }
        subtitleEffect.putObjectParam("subtitle_bean_list", subtitleDataList);
        return 0;
    }

    public int setBeauty(BeautyBean beautyBean) {
        if (beautyEffect == null) {
            beautyEffect = new MakeupLutFilter(context);
        }
        beautyEffect.putObjectParam("beauty_bean", beautyBean);

        if (beautyEffectAux == null) {
            beautyEffectAux = new BeautyFilter(context);
        }
        beautyEffectAux.putObjectParam("beauty_bean", beautyBean);
        return 0;
    }

    public void setBeautyGray(boolean beautyGray) {
        if (beautyEffectAux != null) {
            beautyEffectAux.setEnabled(beautyGray);
        }
    }

    /**
     * The frame buffer is sized from the arguments; applyEffects replaces it if the chain's size
     * has changed since then.
     */
    private int addEffect(GlFilter effect, int width, int height) {
        FrameBuffer frameBuffer = new FrameBuffer(width, height);
        Entry entry = new Entry();
        entry.filter = effect;
        entry.frameBuffer = frameBuffer;
        effectMap.put(effect, entry);
        return 0;
    }

    private int removeEffect(GlFilter effect) {
        Entry entry = effectMap.get(effect);
        if (entry != null) {
            entry.frameBuffer.release();
            entry.filter.deleteProgram();
            effectMap.remove(effect);
        }
        return 0;
    }

    public int applyEffects(int textureId, ByteBuffer byteBuffer) {
        int currentTextureId = textureId;

        // The beauty pass renders into its own target, not a chain frame buffer, and its texture
        // feeds the next stage.
        if (beautyEffectAux != null) {
            beautyEffectAux.drawFrameViewport(currentTextureId, 0, 0, width, height, drawable.getVertexArray(), drawable.getTexCoordArray());
            currentTextureId = beautyEffectAux.getTextureId();
        }

        for (Entry entry : effectMap.values()) {
            // Rebuilt when setSize has changed the size; for example, after a rotation from
            // 1280x720 to 720x1280.
            if (entry.frameBuffer.getWidth() != width || entry.frameBuffer.getHeight() != height) {
                entry.frameBuffer.release();
                entry.frameBuffer = new FrameBuffer(width, height);
            }

            entry.frameBuffer.bind();
            entry.filter.drawFrameViewport(currentTextureId, 0, 0, width, height, drawable.getVertexArray(), drawable.getTexCoordArray());
            entry.frameBuffer.unbind();

            // Each stage's output becomes the next stage's input. With no stages, the input id is
            // returned unchanged.
            currentTextureId = entry.frameBuffer.getTextureId();
        }

        return currentTextureId;
    }

    /**
     * Frees only the map stages; the beauty filters are released by releaseBeautyEffects.
     */
    public int releaseAll() {
        for (Entry entry : effectMap.values()) {
            entry.frameBuffer.release();
            entry.filter.deleteProgram();
        }
        effectMap.clear();
        return 0;
    }

    class Entry {
        GlFilter filter;
        FrameBuffer frameBuffer;
    }


}
