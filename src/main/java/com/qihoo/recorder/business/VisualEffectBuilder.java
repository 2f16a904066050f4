/*
 * Transcodes a single input file to an output path with TranscodeImpl and serves as its
 * SurfaceRenderer. init builds a VideoEffectRenderManager around the given textures, drawFrames
 * renders each frame through it, and release frees it. The LUT and subtitles come from values
 * stored via setBackground and setLayers, so those must be called before init runs. run() records
 * the start time that waitAndJoin waits on, then calls the encoder's release().
 */
package com.qihoo.recorder.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;

import com.qihoo.recorder.encoder.EncodeListener;
import com.qihoo.recorder.encoder.SurfaceRenderer;
import com.qihoo.recorder.encoder.TranscodeImpl;
import com.qihoo.recorder.muxer.FrameCallback;
import com.qihoo.render.videoeffect.VideoEffectRenderManager;
import com.qihoo.render.ve.render.RenderState;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class VisualEffectBuilder extends RecorderThread implements SurfaceRenderer {
    private static final String TAG = "VisualEffectBuilder";
    private EffectChain settings = new EffectChain();
    private VideoEffectRenderManager renderManager;

    private List effectChains = null;
    private List effectList = null;
    private RenderState overlayCallback = null;

    public VisualEffectBuilder(Context context, String input, String output, EncodeListener l) {
        settings.setContext(context);
        List<String> inputs = new ArrayList<>();
        inputs.add(input);
        // The single input is wrapped in a list, and this object is passed in as the
        // SurfaceRenderer.
        recorder = new TranscodeImpl(context, inputs, output, true, l, this);
    }

    @Override
    public void init(Context context, int[] textureIds, int orientation, int width, int height) {
        //创建LUTFilter
        if (sourcePath != null) {
            // decodeFile gives null when the file cannot be decoded, and that null is passed to
            // setLut as is.
            Bitmap lutBitmap = BitmapFactory.decodeFile(sourcePath);
            settings.setLut(lutBitmap, useFlag, strength);
        }

        //创建字幕Filter
        if (layers != null) {
            settings.setSubtitles(layers);
        }

        renderManager = new VideoEffectRenderManager();
        renderManager.initialize(context);
        renderManager.setInputTextureId(textureIds[0]);
        // textureIds[0] is always the input; an output texture is set only when a second id is
        // supplied.
        if (textureIds.length >= 2) {
            renderManager.setOutputTextureId(textureIds[1]);
        }

        renderManager.setParticles(effectList);
        renderManager.setEffects(effectChains);
        renderManager.setTextConfig(overlayCallback);
        renderManager.setRotation(orientation);
        renderManager.setPreviewSize(width, height);
        // settings, carrying the LUT and subtitles, becomes the manager's frame processor.
        renderManager.setFrameProcessor(settings);
    }

    @Override
    public void run() {
        startTime = SystemClock.elapsedRealtime();
        recorder.release();
    }

    @Override
    public void drawFrames(SurfaceTexture[] textures, long timestampNs, FrameCallback callback) {
        if (textures.length == 2) {
            // Timestamps arrive in nanoseconds and are passed on in microseconds, e.g. 33333333 ns
            // becomes 33333.
            renderManager.renderComposite(textures[0], textures[1], timestampNs / 1000);
        }
        // A single texture is drawn with the callback; any count other than one or two draws
        // nothing.
        if (textures.length == 1) {
            renderManager.renderFrame(textures[0], timestampNs / 1000, callback);
        }
    }

    @Override
    public void release() {
        renderManager.release();
    }
}
