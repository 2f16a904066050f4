/*
 * Renders a split view: the camera image and frames of a media player's video, drawn by an engine,
 * become two half-width tiles in one offscreen frame buffer. That buffer then passes through the
 * effect chain to the screen and, while recording, to the recorder. onSurfaceCreated sets up both
 * SurfaceTextures, the frame buffer, the player surface and the engine. onDrawFrame does all
 * per-frame work while holding the view's lock, the same lock onSurfaceDestroyed takes to detach
 * the player. The view's swapped, overlayY and pendingAction fields steer each frame.
 */
package com.qihoo.recorder.business;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.qihoo.recorder.log.DisplayHelper;
import com.qihoo.render.common.FrameBuffer;
import com.qihoo.render.common.GlUtil;
import com.qihoo.render.view.GLTextureView;

import app.render.filter.ExtFilter;
import app.render.filter.GlFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class CameraMultiEffectRenderer implements GLTextureView.GLTextureViewListener {

    final CameraMultiEffectView view;
    /**
     * Scratch frame buffer used only inside captureSnapshot.
     */
    private FrameBuffer frameBuffer;

    CameraMultiEffectRenderer(CameraMultiEffectView view) {
        this.view = view;
    }

    @Override
    public int onSurfaceCreated(SurfaceTexture texture) {
        view.extFilter = new ExtFilter(view.getContext());
        view.textureId = GlUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        view.surfaceTexture = new SurfaceTexture(view.textureId);
        view.surfaceTexture.setOnFrameAvailableListener(view);
        view.effectChain.setContext(view.getContext());

        // Bit rate is the view's factor times the capture area over 1280x720. For example,
        // 1920x1080 gives 2.25 times the factor, truncated to int.
        int bitRate = (int) (view.bitRateFactor * (view.captureWidth * view.captureHeight * 1.0 / (1280 * 720)));
        view.recorder.setVideoParams(
                view.captureWidth,
                view.captureHeight,
                25,
                bitRate,
                1,
                false);

        // setAudioParams：设置音频参数
        view.recorder.setAudioParams(16000, 1, 2, 48000);
        view.recorder.setTimeRange(500, Long.MAX_VALUE);
        view.recorder.init(view.getContext());
        view.recorder.setListener(view.listener);


        // These calls are not wrapped in a try block, so any exception they throw ends surface
        // creation here.
        view.recorder.setTrackIndex(view.trackIndex);
        view.recorder.getKeyFrameInterval();

        view.sensorRotation = view.recorder.stopRecord();

        view.previewWidth = view.recorder.getBitrate();
        view.previewHeight = view.recorder.getCurrentTime();

        view.recorder.encodeFrame(view.surfaceTexture);

        Log.d("CameraEffectView", "CameraEffectView::onDrawCreatew:" + view.captureWidth
                + " h:" + view.captureHeight
                + " bitRate:" + bitRate);

/*
        사용자 화면 렌더링 초기화
*/
        int previewWidth;
        int previewHeight;
        // The frame buffer is sized once, here, with width and height swapped for 90 or 270 degree
        // sensors. onDrawFrame never reallocates it.
        if (view.sensorRotation == 90 || view.sensorRotation == 270) {
            previewWidth = view.previewHeight;
            previewHeight = view.previewWidth;
        } else {
            previewWidth = view.previewWidth;
            previewHeight = view.previewHeight;
        }

        view.frameBuffer = new FrameBuffer(previewWidth, previewHeight);

        // A second OES texture receives the player's decoded video. Its SurfaceTexture notifies
        // the same view as the camera texture.
        view.videoTextureId = GlUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        view.videoSurfaceTexture = new SurfaceTexture(view.videoTextureId);
        view.videoSurfaceTexture.setOnFrameAvailableListener(view);
        view.videoSurface = new Surface(view.videoSurfaceTexture);
        // A player is created only when none exists; an existing one just gets the new surface.
        if (view.mediaPlayer == null) {
            view.initPlayer();
        }
        view.mediaPlayer.setSurface(view.videoSurface);

        // The engine takes the effect chain as its frame processor, reads the video texture and is
        // given overlayId as its output texture.
        view.engine.setFrameProcessor(view.effectChain);
        view.engine.initialize(view.getContext());
        view.engine.setInputTextureId(view.videoTextureId);
        view.engine.setOutputTextureId(view.overlayId);

        return 0;
    }

    @Override
    public int onSurfaceDestroyed() {
        view.effectChain.releaseAll();
        view.recorder.destroy();
        view.recorder.release();

/*
    사용자 화면 렌더링 해제
*/
        view.videoSurface.release();
        view.videoSurface = null;
        view.videoSurfaceTexture.release();
        view.videoSurfaceTexture = null;
        view.surfaceTexture.release();
        view.surfaceTexture = null;
        view.frameBuffer.release();

        view.engine.release();

        // Collects up to two live texture ids (0 means none), so a single glDeleteTextures call
        // frees them. index counts how many were found.
        int[] textureToDelete = new int[2];
        int index = 0;

        if (view.videoTextureId > 0) {
            textureToDelete[index++] = view.videoTextureId;
            view.videoTextureId = 0;
        }
        if (view.textureId > 0) {
            textureToDelete[index++] = view.textureId;
            view.textureId = 0;
        }

        if (index > 0) {
            GLES20.glDeleteTextures(index, textureToDelete, 0);
        }

        // Taken under the lock that onDrawFrame holds for a whole frame, so detaching the player
        // cannot happen in the middle of drawing.
        synchronized (view.lock) {
            if (view.mediaPlayer != null) {
                view.mediaPlayer.setSurface(null);
            }
        }

        return 0;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        view.surfaceWidth = width;
        view.surfaceHeight = height;
        Log.d("CameraEffectView", "CameraEffectView.onSizeChanged");

        // The engine gets half the surface width, one tile of the split; for example, 1080x1920
        // becomes 540x1920.
        view.engine.setViewSize(width / 2, height);
    }


    /**
     * One-shot snapshot. If one is requested, it draws the composited frame buffer,
     * counter-rotated and fit to the view size, into a temporary frame buffer. It then reads RGBA
     * pixels into a Bitmap for the listener and clears the request.
     */
    public void captureSnapshot() {
        if (view.snapshotPending) {
            int scaleMode = 1;
            float[] factors = DisplayHelper.computeScaleFactors(scaleMode, view.viewWidth, view.viewHeight,
                    view.previewWidth, view.previewHeight, view.sensorRotation);

            android.opengl.Matrix.setIdentityM(view.scaleMatrix, 0);
            android.opengl.Matrix.scaleM(view.scaleMatrix, 0, factors[0], factors[1], 1);

            float[] displayMatrix = new float[16];
            android.opengl.Matrix.setRotateM(displayMatrix, 0, (360 - view.displayRotation) % 360, 0, 0, -1);
            float[] mvpMatrix = new float[16];
            android.opengl.Matrix.multiplyMM(mvpMatrix, 0, displayMatrix, 0, view.scaleMatrix, 0);

            frameBuffer = new FrameBuffer(view.viewWidth, view.viewHeight);
            frameBuffer.bind();

            GlFilter filter = new GlFilter(view.getContext());
            filter.setMvpMatrix(mvpMatrix);

            FloatBuffer textureBuffer = ByteBuffer.allocateDirect(32)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            final float TEX_VERTICES[] = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
            textureBuffer.put(TEX_VERTICES).position(0);
            filter.drawFrameViewport(view.frameBuffer.getTextureId(), 0, 0,
                    view.viewWidth, view.viewHeight,
                    view.drawable.getVertexArray(),
                    textureBuffer);

            // Four bytes per pixel, read while the temporary frame buffer is still bound.
            ByteBuffer buffer = ByteBuffer.allocateDirect(4 * view.viewWidth * view.viewHeight);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            GLES20.glReadPixels(0, 0, view.viewWidth, view.viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            buffer.rewind();

            Bitmap bitmap = Bitmap.createBitmap(view.viewWidth, view.viewHeight, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);

            frameBuffer.unbind();
            frameBuffer.release();
            filter.deleteProgram();

            view.snapshotPending = false;

            if (view.listener != null) {
                view.listener.onBitmap(bitmap);
            }
        }
    }

    @Override
    public int onDrawFrame(byte[] data) {
        // The whole frame runs under the lock, including both SurfaceTexture updates and any
        // pending action.
        synchronized (view.lock) {
            // update texture for preview
            view.surfaceTexture.updateTexImage();

            // get transform matrix from surface texture
            view.surfaceTexture.getTransformMatrix(view.textureMatrix);

/*
자신의 화면 렌더링
*/
            int drawWidth;
            int drawHeight;
            if (view.sensorRotation == 90 || view.sensorRotation == 270) {
                drawWidth = view.previewHeight;
                drawHeight = view.previewWidth;
            } else {
                drawWidth = view.previewWidth;
                drawHeight = view.previewHeight;
            }
            // draw camera frame onto the frame buffer
            view.extFilter.setTexMatrix(view.textureMatrix);

            view.frameBuffer.bind();

            // Tiles are half the frame wide and keep its aspect ratio. For example, drawWidth 1000
            // and drawHeight 500 give k 0.5, a 500x250 tile and a default y of 125, which centers
            // it: 125 + 250 + 125 = 500. A positive overlayY replaces that y.
            int tempWidth = drawWidth / 2;
            float k = (float) drawHeight / drawWidth;
            int tempHeight = (int) (drawWidth / 2 * k);
            int tempY = tempHeight / 2;
            int y;
            if (view.overlayY > 0) {
                y = view.overlayY;
            } else {
                y = tempY;
            }

            // With swapped set, the camera tile is on the left at x 0; otherwise it is on the
            // right, and the video takes the other half.
            int x = view.swapped ? 0 : tempWidth;

            view.extFilter.drawFrameViewport(view.textureId, x, y, tempWidth, tempHeight, view.drawable.getVertexArray(),view.drawable.getTexCoordArray());


/*
    사용자 화면 렌더링
*/


            view.videoSurfaceTexture.updateTexImage();

            view.engine.setDuration(view.getDuration());

            x = view.swapped ? tempWidth : 0;
            // The engine receives the player's duration and current position along with the tile
            // rectangle. Both tiles share the same y and size.
            view.engine.renderToPreview(view.videoSurfaceTexture, view.getCurrentPosition(), x, y, tempWidth, tempHeight);

            view.frameBuffer.unbind();

            // Taken after both tiles are drawn and before the effect chain runs.
            captureSnapshot();

            if (view.glFilter == null) {
                view.glFilter = new GlFilter(view.getContext());
            }

            int scaleMode = 1;
            float[] factors = DisplayHelper.computeScaleFactors(scaleMode, view.surfaceWidth, view.surfaceHeight,
                    view.previewWidth, view.previewHeight, view.sensorRotation);

            android.opengl.Matrix.setIdentityM(view.scaleMatrix, 0);
            android.opengl.Matrix.scaleM(view.scaleMatrix, 0, factors[0], factors[1], 1);

            // apply effects
            view.effectChain.setSize(drawWidth, drawHeight);
            // The chain is sized to the whole frame buffer and receives no pixel buffer.
            int textureId = view.effectChain.applyEffects(view.frameBuffer.getTextureId(), null);

            // draw frame buffer to screen
            view.glFilter.setMvpMatrix(view.scaleMatrix);
            view.glFilter.drawFrameViewport(textureId, 0, 0, view.surfaceWidth, view.surfaceHeight, view.drawable.getVertexArray(), view.drawable.getTexCoordArray());

            // The texture passed to setMirrorMode is the beauty output, or the raw frame buffer
            // when getBeautyTextureId returns -1.
            if (view.recording) {
                int recordTextureId = view.effectChain.getBeautyTextureId();
                recordTextureId = recordTextureId == -1 ? view.frameBuffer.getTextureId() : recordTextureId;
                view.recorder.setMirrorMode(recordTextureId);
                view.recorder.updateTexture(view.surfaceTexture);
                view.getSurface().swapBuffers();
            }

            // The flag is cleared before the action runs, so an action that sets it again is run
            // on the next frame. It still runs under the lock.
            if (view.pendingAction) {
                view.pendingAction = false;
                view.applyPendingAction();
            }

            return 0;
        }
    }


}
