/*
 * Renders each camera or video frame through a time-keyed shader effect, then particles and a text
 * overlay, and marks frames for recording when a record config is set. An OES input texture is
 * first drawn into an offscreen frame buffer with its SurfaceTexture transform, giving a plain
 * texture that an optional effect chain and then the filter chosen for the frame time can sample.
 * effectBeans maps time ranges to effect types, and compiled filters are cached by type name, with
 * ghost effects keyed also by start time. initialize must run before any rendering;
 * renderComposite instead places the effected input and a second output texture side by side.
 */
package com.qihoo.render.videoeffect;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.render.filter.ExtFilter;
import app.render.filter.GlFilter;
import app.render.filter.rotate.RotationMapper;
import app.render.filter.rotate.RotationParams;

import com.qihoo.recorder.business.EffectChain;
import com.qihoo.recorder.muxer.FrameCallback;
import com.qihoo.render.common.Drawable2d;
import com.qihoo.render.common.FrameBuffer;
import com.qihoo.render.ve.particlesystem.core.Particle;
import com.qihoo.render.ve.particlesystem.core.ParticleSystem;
import com.qihoo.render.ve.render.BoomEffectRender;
import com.qihoo.render.ve.render.RenderState;
import com.qihoo.render.ve.shadereffect.BaseShaderEffect;
import com.qihoo.render.ve.shadereffect.GhostShaderEffect;
import com.qihoo.render.ve.shadereffect.ShaderEffectBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoEffectRenderManager {

    public enum TEXURE_TYPE{
        NORMAL,OES
    }

    /**
     * Set only by setRecordConfig; the frame writer itself is created lazily on the next rendered
     * frame.
     */
    private boolean recordEnabled = false;
    private RotationParams recordConfig;
    private RotationMapper frameWriter;

    private int previewWidth;
    private int previewHeight;
    /**
     * Later entries win where ranges overlap, because getFilterAt searches from the end. The list
     * object is also the lock taken by setEffects, resetEffects and getFilterAt.
     */
    private List<ShaderEffectBean> effectBeans = new ArrayList<>();

    private FrameBuffer offscreenBuffer;
    /**
     * Reused 4x4 buffer for the per-frame transform from SurfaceTexture.getTransformMatrix.
     */
    private float[] textureMatrix = new float[16];
    private int inputTextureId;
    private int outputTextureId;
    private TEXURE_TYPE inputTextureType=TEXURE_TYPE.OES;
    private TEXURE_TYPE outputTextureType=TEXURE_TYPE.OES;

    private ExtFilter mainRenderer;
    private GlFilter normalFilter;
    private Drawable2d quad;
    private WeakReference<Context> contextRef;
    /**
     * Keys are effect type names, or type name plus start time for ghost effects; after
     * initialize, setEffects or resetEffects the NORMAL key maps to normalFilter.
     */
    private Map<String, GlFilter> filterCache = new HashMap<>();
    private int durationMs;
    /**
     * When false, getFilterAt returns the NORMAL filter and renderFrame draws no particles or
     * text.
     */
    private boolean effectsActive = false;
    private int viewWidth;
    private int viewHeight;
    private float[] projectionMatrix=new float[16];
    /**
     * Preview size as of the last setViewSize run, so a preview size change alone also reruns the
     * scaling.
     */
    private int lastPreviewWidth;
    private int lastPreviewHeight;
    private ParticleSystem particleSystem;
    private BoomEffectRender textOverlay;
    private int extraTextureId;
    private EffectChain frameProcessor;

    public void setFrameProcessor(EffectChain processor) {
        this.frameProcessor = processor;
    }

    /**
     * Derived in setPreviewSize for renderComposite, a 9:16 box per half; e.g. a 720-wide preview
     * gives halfWidth 360 and targetHeight 360*16/9 = 640.
     */
    private int halfWidth;
    private int targetHeight;

    private boolean isOutputOes(){
        return outputTextureType==TEXURE_TYPE.OES;
    }

    private boolean isInputOes(){
        return inputTextureType==TEXURE_TYPE.OES;
    }

    /**
     * When true, effect, particle and text times count down from the range end or the duration
     * instead of up from the start.
     */
    private boolean reversed=false;
    public VideoEffectRenderManager() {
        quad = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
        Matrix.setIdentityM(projectionMatrix,0);
    }

    /**
     * A null list keeps the current entries. Every cached filter except normalFilter has its
     * program deleted and is dropped, so filters are rebuilt from the new list on first use.
     */
    public void setEffects(List effects){
        synchronized (effectBeans) {
            if (effects != null) {
                effectBeans = effects;
            }
            for (GlFilter filter : filterCache.values()) {
                if (filter != normalFilter) {
                    filter.deleteProgram();
                }
            }
            filterCache.clear();
            filterCache.put(ShaderEffectBean.EFFECT_TYPE.NORMAL.name(), normalFilter);
        }
    }

    public void setParticles(List particles){
        particleSystem.setParticles(particles);
    }

    /**
     * Leaves a single NORMAL entry covering all times after 0, then clears the filter cache the
     * same way setEffects does.
     */
    public void resetEffects(){

        synchronized (effectBeans) {
            effectBeans.clear();
            ShaderEffectBean bean = new ShaderEffectBean();
            bean.effectType = ShaderEffectBean.EFFECT_TYPE.NORMAL;
            // With the exclusive lower bound in getFilterAt, time 0 itself matches no entry and
            // falls back to NORMAL through the default path.
            bean.startTimeMs = 0;
            bean.endTimeMs = Long.MAX_VALUE;

            effectBeans.add(bean);

            for (GlFilter filter : filterCache.values()) {
                if (filter != normalFilter) {
                    filter.deleteProgram();
                }
            }
            filterCache.clear();
            filterCache.put(ShaderEffectBean.EFFECT_TYPE.NORMAL.name(), normalFilter);
        }
    }

    public void resetParticles(){
        particleSystem.reset();
    }

    public RenderState getTextConfig(){
        return textOverlay.getState();
    }

    public List getEffectBeans(){
        return effectBeans;
    }

    public String describeParticles(){
        return particleSystem.toString();
    }

    public List getParticles(){
        return particleSystem.getParticles();
    }

    public void stopEffects() {
        effectsActive = false;
    }

    /**
     * glDeleteTextures and the program deletions need the GL context current on the calling
     * thread.
     */
    public void release() {
        if (mainRenderer != null) {
            mainRenderer.deleteProgram();
            mainRenderer = null;
        }
        if (normalFilter != null) {
            normalFilter.deleteProgram();
            // normalFilter leaves the cache before the loop below so its program is not deleted a
            // second time.
            filterCache.remove(ShaderEffectBean.EFFECT_TYPE.NORMAL.name());
            normalFilter = null;
        }
        if (offscreenBuffer != null) {
            offscreenBuffer.release();
            offscreenBuffer = null;
        }
        if (extraTextureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{extraTextureId}, 0);
            extraTextureId = 0;
        }
        if (frameWriter != null) {
            frameWriter.reset();
            frameWriter = null;
        }
        for (GlFilter filter : filterCache.values()) {
            filter.deleteProgram();
        }
        filterCache.clear();
        // The particle system and text overlay are released but kept, so a later initialize reuses
        // them; it calls reinitialize on the existing particle system.
        if (particleSystem != null) {
            particleSystem.release();
        }

        if (textOverlay != null) {
            textOverlay.release();
        }

        if (frameProcessor != null) {
            frameProcessor.releaseAll();
        }
    }

    public void updateParticles() {
        for (Particle particle : (List<Particle>) particleSystem.getParticles()) {
            particle.update();
            particle.setViewSize(previewWidth, previewHeight);
        }
    }

    /**
     * Frees only the frame buffers held by ghost effects; their filters and programs stay in the
     * cache.
     */
    public void refreshFilters() {
        for (GlFilter filter : filterCache.values()) {
            if (filter instanceof GhostShaderEffect) {
                ((GhostShaderEffect)filter).releaseFrameBuffer();
            }
        }
    }

    public void startEffects() {
        effectsActive = true;
    }

    /**
     * The context is held weakly for filters built later in getFilterAt; once it is collected,
     * createFilter passes null to the bean.
     */
    public void initialize(Context context) {
        contextRef = new WeakReference<>(context);
        mainRenderer = new ExtFilter(context);
        normalFilter = new GlFilter(context);
        filterCache.put(ShaderEffectBean.EFFECT_TYPE.NORMAL.name(), normalFilter);
        // Seeds the catch-all NORMAL entry only when the list is empty, so effects set before
        // initialize are kept.
        if (effectBeans.isEmpty()) {
            ShaderEffectBean bean = new ShaderEffectBean();
            bean.effectType = ShaderEffectBean.EFFECT_TYPE.NORMAL;
            bean.startTimeMs = 0;
            bean.endTimeMs = Long.MAX_VALUE;

            effectBeans.add(bean);
        }
        if (particleSystem == null) {
            particleSystem = new ParticleSystem();
        } else {
            particleSystem.reinitialize();
        }
        if (textOverlay == null) {
            textOverlay = new BoomEffectRender();
        }
        if (frameProcessor != null) {
            frameProcessor.setContext(context);
        }
    }

    public void setInputTextureId(int textureId) {
        inputTextureId = textureId;
    }

    /**
     * Rotates about the negative z axis, clockwise on screen for positive angles. It replaces the
     * MVP matrix, so any scaling from setViewSize is lost until that method runs again with a
     * changed size.
     */
    public void setRotation(int angle) {
        // Java's % keeps the sign, so -90 stays -90 and 450 becomes 90.
        angle %= 360;
        float[] matrix = new float[16];
        Matrix.setRotateM(matrix, 0, angle, 0, 0, -1);
        mainRenderer.setMvpMatrix(matrix);
    }

    public void startParticles() {
        particleSystem.start();
    }

    /**
     * Returns early when neither the view size nor the preview size changed since the last run.
     */
    public void setViewSize(int width,int height){
        if(viewHeight==height && viewWidth==width && lastPreviewWidth==previewWidth && lastPreviewHeight==previewHeight){
            return;
        }
        viewWidth=width;
        viewHeight=height;
        lastPreviewWidth=previewWidth;
        lastPreviewHeight=previewHeight;
        // Both ratios are height over width. A 1080x2340 view gives about 2.17 and a 720x1280
        // preview about 1.78, so scaleRatio is about 0.82 and y is scaled by about 1.22. Views
        // with a ratio of 1.7 or less keep the existing matrix, identity at first.
        float viewRatio=(float)viewHeight/viewWidth;
        float videoRatio=(float)lastPreviewHeight/lastPreviewWidth;
        // On tall views, stretch one axis so the video keeps its aspect ratio
        if(viewRatio>1.7){
            float scaleRatio=videoRatio/viewRatio;
            Matrix.setIdentityM(projectionMatrix, 0);
            if (scaleRatio > 1f) {
                Matrix.scaleM(projectionMatrix, 0, scaleRatio, 1f, 1.f);
            } else {
                Matrix.scaleM(projectionMatrix, 0, 1f, 1f / scaleRatio, 1.f);
            }
        }
        mainRenderer.setMvpMatrix(projectionMatrix);
    }

    public void setOutputTextureId(int textureId) {
        outputTextureId = textureId;
    }

    /**
     * Takes the newest entry whose range holds timeMs, start exclusive and end inclusive. With
     * entries NORMAL 0..max and GHOST 2000..5000, time 3000 picks the filter keyed GHOST2000 and
     * sets its time to 1.0 s, or to 2.0 s when reversed. Filters are built and cached on first
     * use, so the first frame inside a new range creates its filter.
     */
    private GlFilter getFilterAt(long timeMs) {
        synchronized (effectBeans) {
            if (!effectsActive) {
                return filterCache.get(ShaderEffectBean.EFFECT_TYPE.NORMAL.name());
            }
            for (int i = effectBeans.size() - 1; i >= 0; i--) {
                ShaderEffectBean bean = effectBeans.get(i);
                if (timeMs > bean.startTimeMs && timeMs <= bean.endTimeMs) {
                    String key = bean.effectType.name();

                    if (bean.effectType == ShaderEffectBean.EFFECT_TYPE.GHOST) {
                        // Each ghost range gets its own key, so two ghost ranges use separate
                        // filter instances.
                        key += bean.startTimeMs;
                    }

                    if (!filterCache.containsKey(key)) {
                        filterCache.put(key, createFilter(bean));
                    }

                    GlFilter filter = filterCache.get(key);

                    if (filter instanceof BaseShaderEffect) {
                        long realTime=reversed?(bean.endTimeMs-timeMs):(timeMs - bean.startTimeMs);
                        ((BaseShaderEffect) filter).setTimeSeconds(realTime / 1000f);
                        ((BaseShaderEffect) filter).setViewSize(previewWidth, previewHeight);
                    }
                    return filter;
                }
            }

            // A time at or before every matching start, or outside all ranges, falls back to
            // NORMAL.
            return filterCache.get(ShaderEffectBean.EFFECT_TYPE.NORMAL.name());
        }
    }

    /**
     * Replaces or seeds the first entry without the lock and without touching the filter cache.
     */
    public void setEffectBean(ShaderEffectBean bean) {
        if (effectBeans.size() > 0) {
            effectBeans.set(0, bean);
        } else {
            effectBeans.add(bean);
        }
    }

    /**
     * Each particle is updated and sized to the preview before being appended straight onto the
     * particle system's list.
     */
    public void addParticles(List<Particle> particles) {
        for (Particle particle : particles) {
            particle.update();
            particle.setViewSize(previewWidth, previewHeight);
        }
        particleSystem.getParticles().addAll(particles);
    }

    public void loadParticleConfig(String configPath) {
        particleSystem.load(configPath);
    }

    public void setInputTextureType(TEXURE_TYPE type){
        inputTextureType=type;
    }
    /**
     * Also recomputes the composite layout and reapplies view scaling when a view size is known,
     * because setViewSize depends on the preview ratio.
     */
    public void setPreviewSize(int w, int h) {
        this.previewWidth = w;
        this.previewHeight = h;
        halfWidth=previewWidth/2;
        // Integer division truncates, e.g. a 700-wide preview gives 350*16/9 = 622.
        targetHeight=halfWidth*16/9;

        if (textOverlay != null) {
            textOverlay.setViewSize(w, h);
        }

        if(viewWidth>0 && viewHeight>0){
            setViewSize(viewWidth,viewHeight);
        }
    }

    /**
     * Copies OES input offscreen, runs the optional chain, then draws the time-selected filter at
     * preview size after the offscreen buffer is unbound, then particles and text while effects
     * are active.
     */
    public void renderFrame(SurfaceTexture texture, long timeMs,FrameCallback frameCallback) {

        if (isInputOes()) {
            // The offscreen buffer is rebuilt whenever its size differs from the preview, so it
            // matches the viewport drawn into it.
            if (offscreenBuffer == null
                    || offscreenBuffer.getWidth() != previewWidth
                    || offscreenBuffer.getHeight() != previewHeight) {
                if (offscreenBuffer != null) {
                    offscreenBuffer.release();
                }
                offscreenBuffer = new FrameBuffer(previewWidth, previewHeight);
            }
            offscreenBuffer.bind();
            // The SurfaceTexture transform must be applied when sampling its external OES texture.
            texture.getTransformMatrix(textureMatrix);
            mainRenderer.setTexMatrix(textureMatrix);
            mainRenderer.drawFrameViewport(inputTextureId, 0, 0, previewWidth, previewHeight,quad.getVertexArray(),quad.getTexCoordArray());
            offscreenBuffer.unbind();
        }

        if(frameCallback!=null){
            frameCallback.onFrame();
        }

        GlFilter filter = getFilterAt(timeMs);
        if (filter != null) {
            int textureId=-1;

            if (frameProcessor != null) {
                frameProcessor.setSize(previewWidth, previewHeight);
                frameProcessor.setTimestamp(timeMs);
                // The texture the chain returns, not the one passed in, is what the effect filter
                // then draws.
                textureId = frameProcessor.applyEffects(
                        isInputOes() ? offscreenBuffer.getTextureId() : inputTextureId,
                        null
                );
            } else {
                textureId=isInputOes() ? offscreenBuffer.getTextureId() : inputTextureId;
            }
            filter.drawFrameViewport(textureId, 0, 0, previewWidth, previewHeight,quad.getVertexArray(),quad.getTexCoordArray());
        }

        // Reversed timing counts back from the duration, e.g. a 10000 ms duration at frame time
        // 2500 drives particles at 7.5 s and text at 7500 ms.
        if (effectsActive) {
            particleSystem.update((reversed?durationMs-timeMs:timeMs)/1000f);
            textOverlay.drawFrame(reversed?durationMs-timeMs:timeMs);
        }

        // The writer is configured once, with the preview size current on the first frame after
        // recording is enabled.
        if (recordEnabled) {
            if (frameWriter == null) {
                frameWriter = new RotationMapper();
                frameWriter.configure(recordConfig, previewWidth, previewHeight);
            }
            frameWriter.setTimestamp(timeMs);
        }
    }

    private GlFilter createFilter(ShaderEffectBean effect) {
        return effect.createFilter(contextRef.get());
    }

    public void setTextContent(String base64Data) {
        textOverlay.setImagePath(base64Data);
    }

    public void resetText() {
        textOverlay.reset();
    }

    public void setDuration(int durationMs) {
        this.durationMs = durationMs;
    }

    /**
     * Draws only the raw OES input into the given viewport with the texture transform and current
     * MVP matrix; no effects apply, and non-OES input draws nothing. The offscreen buffer is
     * resized to the viewport but not bound here.
     */
    public void renderToPreview(SurfaceTexture texture, long timeMs,int viewX,int viewY,int viewW,int viewH) {

        if (isInputOes()) {
            if (offscreenBuffer == null
                    || offscreenBuffer.getWidth() != viewW
                    || offscreenBuffer.getHeight() != viewH) {
                if (offscreenBuffer != null) {
                    offscreenBuffer.release();
                }
                offscreenBuffer = new FrameBuffer(viewW, viewH);
            }
            texture.getTransformMatrix(textureMatrix);
            mainRenderer.setTexMatrix(textureMatrix);
            mainRenderer.drawFrameViewport(inputTextureId, viewX, viewY, viewW, viewH,quad.getVertexArray(),quad.getTexCoordArray());
        }
    }


    /**
     * Clears to opaque black, then draws the effected input in the left half and the output
     * texture in the right, each halfWidth by targetHeight and centred vertically; a 720x1280
     * preview gives two 360x640 boxes at y = (1280 - 640) / 2 = 320. The effect chain, particles
     * and text are not used here.
     */
    public void renderComposite(SurfaceTexture inputTex, SurfaceTexture outputTex, long timeMs) {
        if (isInputOes()) {
            if (offscreenBuffer == null
                    || offscreenBuffer.getWidth() != previewWidth
                    || offscreenBuffer.getHeight() != previewHeight) {
                if (offscreenBuffer != null) {
                    offscreenBuffer.release();
                }
                offscreenBuffer = new FrameBuffer(previewWidth, previewHeight);
            }
            offscreenBuffer.bind();
            inputTex.getTransformMatrix(textureMatrix);
            mainRenderer.setTexMatrix(textureMatrix);
            mainRenderer.drawFrameViewport(inputTextureId, 0, 0, previewWidth, previewHeight,quad.getVertexArray(),quad.getTexCoordArray());
            offscreenBuffer.unbind();
        }

        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GlFilter filter = getFilterAt(timeMs);

        filter.drawFrameViewport(
                isInputOes() ? offscreenBuffer.getTextureId() : inputTextureId,
                0, (previewHeight - targetHeight) / 2,
                halfWidth, targetHeight,
                quad.getVertexArray(),quad.getTexCoordArray()
        );
        // An OES output needs its own SurfaceTexture transform and the external-texture renderer;
        // a plain 2D output goes through normalFilter.
        if (isOutputOes()) {
            outputTex.getTransformMatrix(textureMatrix);
            mainRenderer.setTexMatrix(textureMatrix);
            mainRenderer.drawFrameViewport(
                    outputTextureId,
                    halfWidth, (previewHeight - targetHeight) / 2,
                    halfWidth, targetHeight,quad.getVertexArray(),quad.getTexCoordArray()
            );
        } else {
            normalFilter.drawFrameViewport(
                    outputTextureId,
                    halfWidth, (previewHeight - targetHeight) / 2,
                    halfWidth, targetHeight,quad.getVertexArray(),quad.getTexCoordArray()
            );
        }

        if (recordEnabled) {
            if (frameWriter == null) {
                frameWriter = new RotationMapper();
                frameWriter.configure(recordConfig, previewWidth, previewHeight);
            }
            frameWriter.setTimestamp(timeMs);
        }
    }

    /**
     * Recording is on only for a non-null config with a non-null source; turning it off keeps any
     * existing frame writer.
     */
    public void setRecordConfig(RotationParams config) {
        recordConfig = config;
        if (recordConfig != null && recordConfig.source!=null) {
            recordEnabled = true;
        }else{
            recordEnabled=false;
        }
    }

    /**
     * Forward mode opens a range from timeMs to the end; reversed mode covers 0 up to timeMs.
     * setLastEffectTime later closes the open side.
     */
    public void addEffect(ShaderEffectBean.EFFECT_TYPE type, long timeMs,boolean reversed) {
        ShaderEffectBean bean = new ShaderEffectBean();
        bean.effectType = type;
        bean.startTimeMs = reversed?0:timeMs;
        bean.endTimeMs = reversed?timeMs:Long.MAX_VALUE;

        effectBeans.add(bean);
    }

    /**
     * Closes the newest range, its end in forward mode or its start in reversed mode; an empty
     * list throws IndexOutOfBoundsException.
     */
    public void setLastEffectTime(long timeMs,boolean reversed) {

        if(reversed){
            effectBeans.get(effectBeans.size() - 1).startTimeMs = timeMs;
        }else{
            effectBeans.get(effectBeans.size() - 1).endTimeMs = timeMs;
        }

    }

    /**
     * Times go to the particle system in seconds, e.g. 1500 ms becomes 1.5.
     */
    public void addParticle(Particle particle,long timeMs, float tx, float ty) {
        particleSystem.add(contextRef.get(), particle, (float)timeMs/1000f, tx, ty);
    }

    public void seekParticlesAt(long timeMs,float tx,float ty) {
        particleSystem.seek((float)timeMs/1000f,tx,ty);
    }

    public void seekParticles(long timeMs) {
        particleSystem.seek((float)timeMs/1000f);
    }

    public void setTextPosition(float x, float y) {
        textOverlay.setCenter(x, y);
    }

    public void setTextStyle(int sdkStyleToTextureStyle) {
        textOverlay.setStartTime(sdkStyleToTextureStyle);
    }

    public void setTextConfig(RenderState config) {
        textOverlay.setState(config);
    }

    /**
     * At least one entry always remains; the removed entry's filter stays in the cache until
     * setEffects, resetEffects or release.
     */
    public void removeLastEffect() {
        if (effectBeans.size() <= 1) {
            return;
        }
        effectBeans.remove(effectBeans.size() - 1);
    }

    public void setReversed(boolean isPlayMode) {
        reversed=isPlayMode;
    }
}
