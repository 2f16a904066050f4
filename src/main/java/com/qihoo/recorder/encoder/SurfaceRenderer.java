/*
 * Contract for drawing several SurfaceTexture frames at one timestamp into a FrameCallback output,
 * after init with a context, parameters and size.
 */
package com.qihoo.recorder.encoder;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.qihoo.recorder.muxer.FrameCallback;

public interface SurfaceRenderer {
    void init(Context context, int[] params, int width, int height, int eglContext);

    void drawFrames(SurfaceTexture[] textures, long timestamp, FrameCallback outputSurface);

    void release();
}
