/*
 * Drives the single-camera GL pipeline, keeping nearly all state on the view it shares with the
 * task classes. onSurfaceCreated builds the external OES texture and its SurfaceTexture,
 * configures the recorder and reads the preview size and rotation back from it. Each onDrawFrame
 * copies the camera image into an offscreen frame buffer and draws time-driven overlays on top. It
 * takes a one-shot snapshot if one was requested, runs the effect chain and draws the result to
 * the screen, then feeds the recorder while recording. onSurfaceDestroyed frees what creation and
 * drawing allocated.
 */
package com.qihoo.recorder.business;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.util.Log;

import com.qihoo.recorder.log.DisplayHelper;
import com.qihoo.render.common.FrameBuffer;
import com.qihoo.render.common.GlUtil;
import com.qihoo.render.view.GLTextureView;

import app.render.filter.ExtFilter;
import app.render.filter.GlFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class CameraEffectRenderer implements GLTextureView.GLTextureViewListener {

    final CameraEffectView view;
    /**
     * Scratch frame buffer used only by captureFrame, created and released within each snapshot.
     * The preview frame buffer lives on the view instead.
     */
    private FrameBuffer frameBuffer;

    CameraEffectRenderer(CameraEffectView view) {
        this.view = view;
    }

    @Override
    public int onSurfaceCreated(SurfaceTexture texture) {
        view.extFilter = new ExtFilter(view.getContext());
        view.textureId = GlUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        view.surfaceTexture = new SurfaceTexture(view.textureId);
        view.surfaceTexture.setOnFrameAvailableListener(view);
        view.effectChain.setContext(view.getContext());

        // The view's factor is scaled by the capture area relative to 1280x720, and the int cast
        // truncates. For example, 640x360 with a factor of 2000000 gives 2000000 * 0.25 = 500000.
        int bitRate = (int) (view.bitRateFactor * (view.captureWidth * view.captureHeight * 1.0 / (1280 * 720)));
        view.recorder.setVideoParams(
                view.captureWidth,         // 分辨率的宽
                view.captureHeight,         // 分辨率的高
                25,         // 帧数
                bitRate,         // 码率
                1,
                true);

        // setAudioParams：设置音频参数
        view.recorder.setAudioParams(16000, 1, 2, 48000);
        view.recorder.setTimeRange(500, Long.MAX_VALUE);
        view.recorder.init(view.getContext());
        view.recorder.setListener(view.listener);

        // A failure here is only logged, so surface creation continues with the calls below.
        try {
            view.recorder.setTrackIndex(view.trackIndex);
            view.recorder.getKeyFrameInterval();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The recorder's return values are stored as they come: stopRecord becomes sensorRotation,
        // and getBitrate and getCurrentTime become the preview width and height. Both draw paths
        // lay out frames from these.
        view.sensorRotation = view.recorder.stopRecord();

        view.previewWidth = view.recorder.getBitrate();
        view.previewHeight = view.recorder.getCurrentTime();

        view.recorder.encodeFrame(view.surfaceTexture);

        Log.d("CameraEffectView", "CameraEffectView::onDrawCreatew:" + view.captureWidth
                + " h:" + view.captureHeight
                + " bitRate:" + bitRate);
        return 0;
    }

    @Override
    public int onSurfaceDestroyed() {
        // The frame buffer is set to null so the first frame after the surface is recreated
        // allocates a new one.
        view.effectChain.releaseAll();
        view.recorder.destroy();
        view.recorder.release();
        view.surfaceTexture.release();
        view.surfaceTexture = null;
        if (view.frameBuffer != null) {
            view.frameBuffer.release();
            view.frameBuffer = null;
        }
        // An id of 0 means no texture. Resetting the field keeps a repeated destroy from deleting
        // it again.
        if (view.textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{view.textureId}, 0);
            view.textureId = 0;
        }
        return 0;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Stored for onDrawFrame, which uses the surface size as the final viewport and to compute
        // the fit scale factors.
        view.surfaceWidth = width;
        view.surfaceHeight = height;
        Log.d("CameraEffectView", "CameraEffectView.onSizeChanged");
    }


    /**
     * Does nothing and returns null unless a snapshot is pending. Otherwise it draws the view's
     * preview frame buffer, scaled to the view size and counter-rotated, into a temporary frame
     * buffer, then reads it back as RGBA into a Bitmap for the listener. The returned pixel buffer
     * goes to applyEffects as its second argument.
     */
    public ByteBuffer captureFrame() {
        ByteBuffer buffer = null;
        if (view.snapshotPending) {
            int scaleMode = 1;
            float[] factors = DisplayHelper.computeScaleFactors(scaleMode, view.viewWidth, view.viewHeight,
                    view.previewWidth, view.previewHeight, view.sensorRotation);

            android.opengl.Matrix.setIdentityM(view.scaleMatrix, 0);
            android.opengl.Matrix.scaleM(view.scaleMatrix, 0, factors[0], factors[1], 1);

            float[] displayMatrix = new float[16];
            // (360 - rotation) % 360 undoes the display rotation: 90 becomes 270, and 0 stays 0,
            // because 360 % 360 = 0.
            android.opengl.Matrix.setRotateM(displayMatrix, 0, (360 - view.displayRotation) % 360, 0, 0, -1);
            float[] mvpMatrix = new float[16];
            android.opengl.Matrix.multiplyMM(mvpMatrix, 0, displayMatrix, 0, view.scaleMatrix, 0);

            frameBuffer = new FrameBuffer(view.viewWidth, view.viewHeight);
            frameBuffer.bind();

            GlFilter filter = new GlFilter(view.getContext());
            filter.setMvpMatrix(mvpMatrix);

            FloatBuffer textureBuffer = ByteBuffer.allocateDirect(32)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            // Four (u, v) pairs are 8 floats * 4 bytes, which is the 32 bytes allocated above.
            // Native byte order lets GL read the direct buffer.
            final float TEX_VERTICES[] = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
            textureBuffer.put(TEX_VERTICES).position(0);
            filter.drawFrameViewport(view.frameBuffer.getTextureId(), 0, 0,
                    view.viewWidth, view.viewHeight,
                    view.drawable.getVertexArray(),
                    textureBuffer);

            // Four bytes per RGBA pixel, so a 1080x1920 view needs 8,294,400 bytes. glReadPixels
            // reads the temporary frame buffer, so it must run before unbind.
            buffer = ByteBuffer.allocateDirect(4 * view.viewWidth * view.viewHeight);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            GLES20.glReadPixels(0, 0, view.viewWidth, view.viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            buffer.rewind();

            Bitmap bitmap = Bitmap.createBitmap(view.viewWidth, view.viewHeight, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);

            frameBuffer.unbind();
            frameBuffer.release();
            filter.deleteProgram();

            // Clearing the flag makes the snapshot one-shot, so later frames return null again.
            view.snapshotPending = false;

            if (view.listener != null) {
                view.listener.onBitmap(bitmap);
            }
        }
        return buffer;
    }

    @Override
    public int onDrawFrame(byte[] data) {
        // update texture for preview
        try {
            view.surfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // get transform matrix from surface texture
        view.surfaceTexture.getTransformMatrix(view.textureMatrix);

        //draw camera frame onto the frame buffer
        int previewWidth;
        int previewHeight;
        // A 90 or 270 degree sensor gives a portrait frame, so width and height swap; for example,
        // a 1280x720 preview becomes a 720x1280 frame buffer.
        if (view.sensorRotation == 90 || view.sensorRotation == 270) {
            previewWidth = view.previewHeight;
            previewHeight = view.previewWidth;
        } else {
            previewWidth = view.previewWidth;
            previewHeight = view.previewHeight;
        }

        // Allocated from the first frame's sizes (again after the surface is recreated); later
        // frames reuse it.
        if (view.frameBuffer == null) {
            view.frameBuffer = new FrameBuffer(previewWidth,
                    previewHeight);
        }

        view.extFilter.setTexMatrix(view.textureMatrix);

        view.frameBuffer.bind();
        // Draws the camera texture, transformed by the SurfaceTexture matrix, into the bound
        // preview frame buffer.
        view.extFilter.drawFrameViewport(view.textureId, 0, 0, previewWidth, previewHeight, view.drawable.getVertexArray(), view.drawable.getTexCoordArray());


        // handle animations
        if (view.overlayFilters != null) {
            // At most one finished overlay is removed per frame. Any other finished overlays are
            // removed on later frames.
            for (int i = 0; i < view.overlayFilters.size(); i++) {
                if (view.overlayFilters.get(i).isFinished()) {
                    view.overlayFilters.remove(i);
                    break;
                }
            }

            for (int i = 0; i < view.overlayFilters.size(); i++) {
                // Each overlay receives the elapsed realtime in ms under timeMs, then draws into
                // the still-bound preview frame buffer.
                view.overlayFilters.get(i).putLongParam("timeMs", SystemClock.elapsedRealtime());
                view.overlayFilters.get(i).drawFrameViewport(view.frameBuffer.getTextureId(), 0, 0, previewWidth, previewHeight, view.drawable.getVertexArray(), view.drawable.getTexCoordArray());
            }
        }

        view.frameBuffer.unbind();

        // Runs after the overlays and before the effect chain, so a snapshot shows the camera
        // image with overlays but without any chain effects.
        ByteBuffer captureBuffer = captureFrame();

        if (view.glFilter == null) {
            view.glFilter = new GlFilter(view.getContext());
        }

        int scaleMode = 1;
        // Scale factors fit the unswapped preview size into the surface, with the sensor rotation
        // passed alongside.
        float[] factors = DisplayHelper.computeScaleFactors(scaleMode, view.surfaceWidth, view.surfaceHeight,
                view.previewWidth, view.previewHeight, view.sensorRotation);

        android.opengl.Matrix.setIdentityM(view.scaleMatrix, 0);
        android.opengl.Matrix.scaleM(view.scaleMatrix, 0, factors[0], factors[1], 1);

        // apply effects
        view.effectChain.setSize(previewWidth, previewHeight);
        // Returns the last stage's output texture, or the input id when the chain has no stages.
        int textureId = view.effectChain.applyEffects(view.frameBuffer.getTextureId(), captureBuffer);

        // draw frame buffer to screen
        view.glFilter.setMvpMatrix(view.scaleMatrix);
        view.glFilter.drawFrameViewport(textureId, 0, 0, view.surfaceWidth, view.surfaceHeight, view.drawable.getVertexArray(), view.drawable.getTexCoordArray());

        // The texture passed to setMirrorMode is the beauty filter's output when one exists (-1
        // means none), and otherwise the raw preview frame buffer. LUT and subtitle stages are
        // never part of it.
        if (view.recording) {
            int recordTextureId = view.effectChain.getBeautyTextureId();
            recordTextureId = recordTextureId == -1 ? view.frameBuffer.getTextureId() : recordTextureId;
            view.recorder.setMirrorMode(recordTextureId);
            view.recorder.updateTexture(view.surfaceTexture);
            view.getSurface().swapBuffers();
        }

        return 0;
    }


}
