/*
 * Runs the render side of a TranscodeImpl. On start it builds one external OES texture and
 * SurfaceTexture per input. On each frame it latches every SurfaceTexture and draws them at the
 * transcoder's current pts, and on stop it frees them. It reads and writes the transcoder's
 * package-private fields directly. It wakes the transcoder through notifyWaiters, which release
 * blocks on after it starts and after it stops the executor.
 */
package com.qihoo.recorder.encoder;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;

import com.qihoo.render.common.GlUtil;

import java.nio.ByteBuffer;

import render.executor.RenderExecutor;

//用来执行Pipeline的生命周期
class RenderCallback implements RenderExecutor.Callback {
    final TranscodeImpl transcoder;

    RenderCallback(TranscodeImpl transcoder) {
        this.transcoder = transcoder;
    }


    @Override
    public long onStart() {
        //初始化纹理
        for (int i = 0; i < transcoder.inputPaths.length; i++) {
            // Index i of textureIds, surfaceTextures and frameListeners all belong to input i; the
            // listener's flag is what onMediaData polls before rendering.
            transcoder.textureIds[i] = GlUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            transcoder.surfaceTextures[i] = new SurfaceTexture(transcoder.textureIds[i]);
            transcoder.frameListeners[i] = transcoder.new FrameListener(i);//生成对应的监听器
            transcoder.surfaceTextures[i].setOnFrameAvailableListener(transcoder.frameListeners[i]);
        }
        if (transcoder.glRenderer != null) {
            transcoder.glRenderer.init(transcoder.contextRef.get(), transcoder.textureIds, transcoder.keyFrameInterval, transcoder.width, transcoder.height);
        }
        if (transcoder.finished) {
            transcoder.muxer.setup(transcoder.width, transcoder.height, Build.VERSION.SDK_INT);
        }
        // This must come after the SurfaceTextures exist, because release wakes here and wraps
        // each one in a Surface for its decoder.
        transcoder.notifyWaiters();
        return 0;
    }

    @Override
    public void onStopped() {
        //释放纹理
        for (int i = 0; i < transcoder.inputPaths.length; i++) {
            transcoder.surfaceTextures[i].release();
        }
        GLES20.glDeleteTextures(transcoder.textureIds.length, transcoder.textureIds, 0);
        if (transcoder.glRenderer != null) {
            transcoder.glRenderer.release();
        }
        if (transcoder.finished) {
            transcoder.muxer.release();
        }
        transcoder.notifyWaiters();
        transcoder.waitForExit = false;
    }

    @Override
    public long computeTimestamp(Object cookie) {
        // Every input is latched before drawing. One failed update cancels the whole job, reports
        // failure and returns wall-clock milliseconds instead of a pts.
        for (int i = 0; i < transcoder.inputPaths.length; i++) {
            try {
                transcoder.surfaceTextures[i].updateTexImage();
            } catch (Exception e) {
                e.printStackTrace();
                transcoder.setLooping();
                transcoder.notifyFailure();
                return System.currentTimeMillis();
            }
        }
        long ptsUs = transcoder.lastPtsUs;
        // Only when finished is set is the muxer handed to the renderer and given the frame's
        // timestamp and end of frame.
        if (transcoder.finished) {
            if (transcoder.glRenderer != null) {
                transcoder.glRenderer.drawFrames(transcoder.surfaceTextures, ptsUs, transcoder.muxer);
            }
            transcoder.muxer.setTimestamp(ptsUs);
            transcoder.muxer.endFrame();
        } else {
            if (transcoder.glRenderer != null) {
                transcoder.glRenderer.drawFrames(transcoder.surfaceTextures, ptsUs, null);
            }
        }
        // Converts microseconds to nanoseconds for the return value; e.g. 1,500,000 becomes
        // 1,500,000,000.
        long pts = ptsUs * 1000;
        // Releases the reader thread in handleFrame, which blocks in waitForFrame after sendFrame
        // until this flag is set.
        transcoder.markFrameRendered();
        return pts;
    }

    /** The render thread could not start: the waiting transcoder goes on (and fails). */
    @Override
    public void onError() {
        transcoder.notifyWaiters();
    }

    @Override
    public void onFrameReady(ByteBuffer preview) {
    }
}
