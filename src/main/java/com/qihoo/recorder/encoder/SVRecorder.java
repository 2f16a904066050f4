/*
 * Drives a camera-to-file recording session: it opens and configures the camera, starts a
 * FrameCallback encoder with an H.264 surface-input video format and an optional AAC audio format,
 * and routes each camera texture update into one of three video paths chosen in startRecord. Audio
 * capture is opened and closed on a RecordExecutor thread through messages that return via
 * onMessage. Captured PCM passes through NativeSoundTouch before being written as audio samples.
 * Video and audio timestamps share startTime, set by the first camera frame, and the synchronized
 * methods keep the frame path, the audio callback and stopRecord from interleaving. setVideoParams
 * and setAudioParams should run first, because the formats, preview size and capture setup read
 * the fields they set, which stay 0 until then.
 */
package com.qihoo.recorder.encoder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaFormat;
import android.opengl.Matrix;
import android.os.Build;
import android.os.SystemClock;

import com.audiocap.NativeSoundTouch;
import com.qihoo.recorder.camera.AudioCapture;
import com.qihoo.recorder.camera.Camera1Impl;
import com.qihoo.recorder.camera.CameraController;
import com.qihoo.recorder.camera.Size2;
import com.qihoo.recorder.codec.QHCodecBufferInfo;
import com.qihoo.recorder.codec.IMediaDataCallBack;
import com.qihoo.recorder.codec.QHMediaFormat;
import com.qihoo.recorder.muxer.FrameCallback;
import com.qihoo.recorder.log.DisplayHelper;
import com.badlogic.utils.Logger2;
import com.qihoo.recorder.log.RatioMapper;
import com.qihoo.render.common.Drawable2d;
import app.render.filter.GlFilter;
import render.egl.AudioEncoder;
import render.egl.AudioSource;
import render.egl.EglWindowSurface;
import render.executor.RenderConfig;
import render.executor.RenderExecutor;
import render.executor.SurfaceRenderConfig;
import render.executor.SwitchableRenderExecutor;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SVRecorder implements RecorderApi, AudioCapture.AudioCaptureCallback, RenderExecutor.RenderCallback, RecordExecutor.Callback {

    private static final String TAG = "SVRecord";
    /**
     * Set in startRecord from the SDK level and cleared in stopRecord; selects the legacy-input
     * video path when the EGL encoder is not used.
     */
    private boolean legacyCodec = false;
    /**
     * Copied from the startRecord argument; true sends frames to the render executor, false draws
     * them on the thread calling updateTexture.
     */
    private boolean useGlEncoder = true;
    private SwitchableRenderExecutor surfaceEncoder;
    private RecordExecutor executor;
    /**
     * A 4x4 matrix rebuilt in place for each drawn frame.
     */
    private float[] mvpMatrix = new float[16];
    /**
     * -1 until setMirrorMode stores the texture that computeTimestamp draws.
     */
    private int textureId = -1;

    /**
     * 100 * 1024 = 102400, written as the audio format's max-input-size.
     */
    public static final int MAX_INPUT_SIZE = (int) (100 * 1024);
    /**
     * In speed-up recording (timeScale > 1) shouldDropFrame drops frames closer than this to the
     * previous kept frame, which caps output at about 1000 / 66 ≈ 15 frames per second.
     */
    public static final int MIN_FRAME_INTERVAL_MS = 66;

    public SVRecorder() {
    }

    /**
     * Only one session at a time: a non-null mWrapper means one is active, so a second call
     * returns -1 without touching the running session. Returns 0 once the encoder and the chosen
     * video path are set up.
     */
    @Override
    public synchronized int startRecord(String pathName, AudioSource surface,
                           boolean useEglEncoder, Context context, double timeScale, boolean recordAudio) {
        if (mWrapper != null) {
            return -1;
        }

        // COLOR_FormatSurface makes the encoder take its video input from
        // mWrapper.getInputSurface(), which the render paths below draw into.
        QHMediaFormat videoFormat = createVideoFormat(mVideoWidth, mVideoHeight, CodecCapabilities.COLOR_FormatSurface);
        QHMediaFormat audioFormat = null;
        if (recordAudio) {
            // The tempo change is applied before any audio arrives, and only when audio is
            // recorded; audioFormat stays null otherwise.
            NativeSoundTouch.getInstance().setTempoChange(RatioMapper.offsetForRatio(timeScale));
            audioFormat = createAudioFormat();
        }
        mWrapper = new FrameCallback();
        legacyCodec = isLegacySdk();
        mWrapper.prepare(pathName, legacyCodec, videoFormat,
                true, audioFormat, true, null, null);
        // Stores timeScale as a string, e.g. 2.0 becomes "2.0".
        mWrapper.setMetadata("description", String.valueOf(timeScale));
        mWrapper.start();

        // Long.MIN_VALUE marks "no frame yet": shouldDropFrame sets startTime on the first camera
        // frame, and onAudioData ignores audio until then.
        startTime = Long.MIN_VALUE;
        lastAudioPts = Long.MIN_VALUE;
        lastFrameTime = 0;
        currentTime = 0;
        this.timeScale = timeScale;

        this.useGlEncoder = useEglEncoder;
        // A new filter per session; computeTimestamp draws nothing while this is null.
        mRenderer = new GlFilter(context);
        if (this.useGlEncoder) {
            surfaceEncoder = new SwitchableRenderExecutor();
            surfaceEncoder.setCallback(this);
            // The render thread targets the encoder's input surface at the configured video size,
            // and this recorder is registered as its callback.
            RenderConfig renderConfig = new SurfaceRenderConfig(mWrapper.getInputSurface(), false, mVideoWidth, mVideoHeight);
            renderConfig.setEglContext(null);
            surfaceEncoder.startRecording(renderConfig);

        } else {
            if (legacyCodec) {
                // Older SDKs feed the encoder through the wrapper's legacy input, driven frame by
                // frame from updateTexture.
                mWrapper.initLegacyInput(mVideoWidth, mVideoHeight, Build.VERSION.SDK_INT);
            } else {
                // Wraps the given surface and the encoder input surface; updateTexture later makes
                // it current, draws and swaps into the encoder.
                audioEncoder = new EglWindowSurface(surface, mWrapper.getInputSurface(), true);
            }
        }
        Logger2.d(TAG, "SVRecord.startEncode" + pathName + " " + timeScale + " " + recordAudio);
        return 0;
    }

    /**
     * AAC-LC using the sample rate, channel count and bitrate from setAudioParams.
     */
    private QHMediaFormat createAudioFormat() {
        QHMediaFormat audioFormat = QHMediaFormat.createAudioFormat(
                "audio/mp4a-latm", mAudioSampleRate, mAudioChannels);
        audioFormat.setInteger("bitrate", mAudioBitrate);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger("max-input-size", MAX_INPUT_SIZE);
        return audioFormat;
    }

    private boolean isLegacySdk() {
        // True below JELLY_BEAN_MR2 (API 18).
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    @Override
    public synchronized int stopRecord() {
        if (surfaceEncoder != null) {
            surfaceEncoder.stopRendering();
            surfaceEncoder = null;
        }
        if (audioEncoder != null) {
            audioEncoder.release();
            audioEncoder = null;
        }
        if (mWrapper != null) {
            // Legacy encoding is stopped before release, and the flag is reset so the next session
            // decides again.
            if (legacyCodec) {
                mWrapper.stopLegacyEncoding();
                legacyCodec = false;
            }
            mWrapper.release();
            mWrapper = null;
        }
        Logger2.d(TAG, "SVRecord.stopRecord");
        return 0;
    }

    /**
     * Example: 1000 ms elapsed with timeScale 2 gives 500 ms; the cast truncates. After release()
     * clears variableRate, elapsed time passes through unchanged.
     */
    private long adjustTimestamp(long elapsedMs) {
        return variableRate ? (long) (elapsedMs / timeScale) : elapsedMs;
    }

    private FrameCallback mWrapper;
    /**
     * H.264 format taking the size, bitrate, frame rate and key-frame interval from
     * setVideoParams.
     */
    private QHMediaFormat createVideoFormat(int width, int height, int encoderColorFormat) {
        QHMediaFormat videoFormat = QHMediaFormat.createVideoFormat(
                "video/avc", width, height);
        videoFormat.setInteger("color-format", encoderColorFormat);
        videoFormat.setInteger("bitrate", mVideoBitrate);
        videoFormat.setInteger("frame-rate", mFrameRate);
        videoFormat.setInteger("i-frame-interval", mIFrameInterval);
        return videoFormat;
    }

    private CameraController mCamera;


    @Override
    public int getBitrate() {
        return mCameraPreviewWidth;
    }

    @Override
    public boolean isPaused() {
        return mCamera == null ? false : mCamera.isFlashSupported();
    }

    @Override
    public boolean isFlipped() {
        return mCamera == null ? false : mCamera.hasFrontCamera();
    }

    @Override
    public boolean isLooping() {
        return mCamera == null ? false : mCamera.isFrontCamera();
    }

    @Override
    public boolean isHdr() {
        return mCamera == null ? false : Camera1Impl.isTorchOn((Camera)mCamera.getCamera());
    }

    @Override
    public boolean isMuted() {
        return audioRunning;
    }

    @Override
    public int getMaxDuration() {
        if (mCamera == null) {
            return -1;
        }
        mCamera.setFlashOn(true);
        return 0;
    }

    @Override
    public int getMinDuration() {
        if (mCamera == null) {
            return -1;
        }
        mCamera.restoreZoom();
        return 0;
    }

    private AudioCapture audioCapture;
    private AudioEncoder audioEncoder;

    @Override
    public int getKeyFrameInterval() {
        if (executor != null) {
            return -1/*Error*/;
        }
        executor = new RecordExecutor();
        executor.setCallback(this);
        executor.start();
        executor.post(RecordExecutor.MSG_OPEN_AUDIO, null);
        Logger2.d(TAG, "SVRecord.openAudioCapture");
        return 0;
    }

    @Override
    public int getFps() {
        if (executor == null) {
            return -1/*Error*/;
        }
        executor.post(RecordExecutor.MSG_CLOSE_AUDIO, null);
        executor.quit();
        executor = null;
        Logger2.d(TAG, "SVRecord.closeAudioCapure");
        return 0;
    }

    private long startTime = Long.MIN_VALUE;
    private long lastAudioPts = Long.MIN_VALUE;
    private double timeScale = 1;

    private long lastFrameTime = 0;
    private long currentTime = 0;

    /**
     * Decides whether a camera frame is skipped and sets currentTime, which updateTexture then
     * uses for the timestamp. Example with timeScale 2: frames at 1000, 1030 and 1100 ms. The
     * first is kept, 1030 is dropped (30 < 66), and 1100 is kept but pinned to 1066, so kept
     * frames sit exactly 66 ms apart. With timeScale ≤ 1 or variableRate false, every frame is
     * kept at its real time.
     */
    private synchronized boolean shouldDropFrame() {
        currentTime = SystemClock.elapsedRealtime();
        if (startTime == Long.MIN_VALUE) {
            // The first frame after startRecord fixes the zero point for video and audio
            // timestamps.
            startTime = SystemClock.elapsedRealtime();
        }

        /*skip frame*/
        // check whether should drop this frame
        if (variableRate && timeScale > 1 && lastFrameTime != 0) {
            if (currentTime - lastFrameTime < MIN_FRAME_INTERVAL_MS) {
                return true;
            }
            // if frame interval > 1/15s, those previous skipped frame should be pushed
            currentTime = lastFrameTime + MIN_FRAME_INTERVAL_MS;
        }
        lastFrameTime = currentTime;
        return false;
    }

    @Override
    public long onStart() {
        return 0;
    }

    /**
     * Carries a frame's nanosecond timestamp from updateTexture to whoever calls computeTimestamp.
     */
    private class TimedFrame {
        long timestampNs;
    }

    /**
     * One full-rectangle quad reused for every draw.
     */
    private final Drawable2d mQuadWrapper = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    private GlFilter mRenderer;
    @Override
    public long computeTimestamp(Object frameObj) {
        if (mRenderer != null) {
            float[] factors = DisplayHelper.computeScaleFactors(1, mVideoWidth, mVideoHeight,
                    mCameraPreviewWidth, mCameraPreviewHeight, mCameraOrientation);
            Matrix.setIdentityM(mvpMatrix, 0);
            Matrix.scaleM(mvpMatrix, 0, factors[0], factors[1], 1);
            mRenderer.setMvpMatrix(mvpMatrix);
            mRenderer.drawFrameViewport(textureId, 0, 0, mVideoWidth, mVideoHeight,
                    mQuadWrapper.getVertexArray(), mQuadWrapper.getTexCoordArray());
        }

        TimedFrame frame = (TimedFrame) frameObj;
        return frame.timestampNs;
    }

    /**
     * Set by setTrackIndex and setFlipMode from the camera's display orientation.
     */
    private int mCameraOrientation = 0;
    private int mCameraPreviewWidth = 0;
    private int mCameraPreviewHeight = 0;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mFrameRate = 0;
    private int mVideoBitrate = 0;
    private int mIFrameInterval = 0;
    private int mAudioSampleRate = 0;
    private int mAudioChannels = 0;
    private int mAudioBytesPerSample = 0;
    private int mAudioBitrate = 0;

    // aspect ratio code passed to the camera when choosing a preview size
    private int aspectRatio = 169;

    @Override
    public int setVideoParams(int width, int height, int frameRate, int videoBitrate, int iFrameInterval) {
        // Integer division, so height must be nonzero or this throws ArithmeticException. 640x480
        // matches 3:4/4:3 exactly (640*3 == 480*4) and gives 43; 1280x720 matches neither and
        // falls through to 169, as does every other size.
        int ratio = width / height;
        if (width * 3 == height * 4 || width * 4 == height * 3) {
            this.aspectRatio = 43;
        } else if (ratio == 1) {
            this.aspectRatio = 169;
        } else {
            this.aspectRatio = 169;
        }
        mVideoWidth = width;
        mVideoHeight = height;
        mIFrameInterval = iFrameInterval;
        mVideoBitrate = videoBitrate;
        mFrameRate = frameRate;
        Logger2.d(TAG, TAG + String.format(".setVideoParam %d %d %d %d %d",
                width, height, frameRate, videoBitrate, iFrameInterval));
        return 0;
    }

    /**
     * Written by the audio callback and the capture close step, and read by isMuted.
     */
    private boolean audioRunning = false;
    /**
     * Enables frame dropping and timestamp scaling; only release() turns it off, and nothing here
     * turns it back on.
     */
    private boolean variableRate = true;

    /**
     * Runs on the executor thread via onMessage. Returns -1 if capture is already open. The bit
     * depth is bytesPerSample * 8, e.g. 2 gives 16.
     */
    private int openAudioCaptureMsg() {
        if (audioCapture != null) {
            return -1/*Error*/;
        }
        audioRunning = false;
        audioCapture = new AudioCapture();
        audioCapture.configure(mAudioSampleRate, mAudioChannels, mAudioBytesPerSample * 8);
        audioCapture.setCallback(this);
        Logger2.d(TAG, "SVRecord.openAudioCaptureMsg");
        return 0;
    }

    @Override
    public synchronized void onAudioData(byte[] data, int size) {
        if (size > 0) {
            if (mWrapper != null && startTime != Long.MIN_VALUE) {
                // first audio pts is the time elapsed since the first video frame
                if (lastAudioPts == Long.MIN_VALUE) {
                    // The first pts is the milliseconds since the first video frame converted to
                    // microseconds, e.g. 250 ms gives 250000; later chunks advance from it.
                    lastAudioPts = (SystemClock.elapsedRealtime() - startTime) * 1000;
                    Logger2.d(TAG, "OnAuidoData gap" + lastAudioPts);
                }

                // The output buffer is twice the input size, and each returned unit is written as
                // two bytes.
                byte[] tempByte = new byte[size * 2];
                QHCodecBufferInfo bufferInfo = new QHCodecBufferInfo();
                NativeSoundTouch.getInstance().shiftingPitch(data, 0, size);
                int outLen;
                // One input call can yield zero or several output chunks, so receiveSamples is
                // drained until it returns 0.
                do {
                    outLen = NativeSoundTouch.getInstance().receiveSamples(tempByte, tempByte.length);
                    if (outLen != 0) {
                        // Example: 1024 at 44100 Hz gives 1024 * 1000000 / 44100 ≈ 23219 µs, added
                        // to lastAudioPts after it is stamped on this chunk.
                        long durationUs = (long) (outLen * 1000000.0F / mAudioSampleRate);

                        //noinspection WrongConstant
                        bufferInfo.flags = 0;
                        bufferInfo.presentationTimeUs = lastAudioPts;

                        bufferInfo.size = outLen * 2;
                        bufferInfo.offset = 0;
                        lastAudioPts += durationUs;

                        // Copied into a fresh direct buffer and rewound to 0 so the writer reads
                        // the whole chunk. The cast to Buffer keeps position() binding to Buffer's
                        // method on older runtimes.
                        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(outLen * 2);
                        byteBuffer.put(tempByte, 0, outLen * 2);
                        ((Buffer) byteBuffer).position(0);

                        mWrapper.writeSample(byteBuffer, bufferInfo, true, IMediaDataCallBack.TRACK_AUDIO);
                    }
                } while (outLen != 0);
            }
            audioRunning = true;
        } else {
            audioRunning = false;
        }
    }

    @Override
    public int setZoom(float delta) {
        if (mCamera == null) {
            return -1;
        }
        mCamera.applyZoom(delta);
        return 0;
    }

    /**
     * Runs on the executor thread via onMessage; releases capture and clears the running flag, or
     * returns -1 if nothing is open.
     */
    public int closeAudioCaptureMsg() {
        if (audioCapture == null) {
            return -1;
        }
        if (audioCapture != null) {
            audioCapture.release();
            audioCapture = null;
        }
        audioRunning = false;
        Logger2.d(TAG, "SVRecord.closeAudioCapureMsg");
        return 0;
    }

    @Override
    public int getErrorCode() {
        if (mCamera == null) {
            return -1;
        }
        mCamera.setFlashOn(false);
        return 0;
    }

    @Override
    public int setTrackIndex(int cameraId) {
        if (mCamera != null) {
            return -1;
        }
        mCamera = new CameraController();
        if (mCamera.openCamera() == null) {
            mCamera = null;
            return -1;
        }
        mCameraOrientation = mCamera.setDisplayOrientation(cameraId);
        if (chooseCameraPreviewSize() != 0) {
            Logger2.e(TAG, "SVRecord.startCameraPreView can not find proper size");
            return -2;
        }
        Logger2.d(TAG, "SVRecord:openCamera");
        return 0;
    }

    /**
     * Returns 0 and stores the chosen size, or 1 and keeps the previous preview size.
     */
    private int chooseCameraPreviewSize() {
        Size2 size = mCamera.applyChosenSize(aspectRatio);
        if (null != size) {
            mCameraPreviewWidth = size.getWidth();
            mCameraPreviewHeight = size.getHeight();
            return 0;
        }
        Logger2.d(TAG, TAG + ".choseCameraPreviewSize mCameraPreviewWidth==" + mCameraPreviewWidth + ";mCameraPreviewHeight=" + mCameraPreviewHeight);
        return 1;
    }

    @Override
    public boolean isRecording() {
        // True while the controller holds an underlying camera object.
        return mCamera == null ? false : mCamera.getCamera() != null;
    }

    @Override
    public int getRotation() {
        return mCameraOrientation;
    }

    @Override
    public int updateTexture(SurfaceTexture surface) {
        if (shouldDropFrame()) {
            return -1/*Drop*/;
        }

        long nsecTimestamp = adjustTimestamp(currentTime - startTime) * 1000 * 1000;
        // push frame to SurfaceEncoder/AudioEncoder
        TimedFrame frame = new TimedFrame();
        frame.timestampNs = nsecTimestamp;
        if (useGlEncoder) {
            // With no render executor, such as after stopRecord, the frame is ignored.
            if (surfaceEncoder != null) {
                surfaceEncoder.sendFrame(frame);
            }
        } else {
            if (legacyCodec) {
                // The legacy path brackets the draw with beginFrame and endFrame and passes the
                // timestamp in microseconds.
                mWrapper.beginFrame();
                long timestamp = computeTimestamp(frame);
                mWrapper.setFrameTimestamp(timestamp / 1000); // to us
                mWrapper.endFrame();
            } else {
                if (audioEncoder != null) {
                    // The window surface must be current before drawing. The presentation time is
                    // in nanoseconds, and swapBuffers submits the frame to the encoder.
                    audioEncoder.makeCurrent();
                    long timestamp = computeTimestamp(frame);
                    audioEncoder.setPresentationTime(timestamp);
                    audioEncoder.swapBuffers();
                }
            }
        }
        return 0;
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onFrameReady(ByteBuffer buffer) {
    }

    @Override
    public int setMirrorMode(int textureId) {
        this.textureId = textureId;
        return 0;
    }

    @Override
    public int setAudioParams(int sampleRate, int channels, int bytesPerSample, int bitrate) {
        mAudioSampleRate = sampleRate;
        mAudioChannels = channels;
        mAudioBytesPerSample = bytesPerSample;
        mAudioBitrate = bitrate;
        Logger2.d(TAG, TAG + String.format(".setAudioParma %d %d %d %d",
                sampleRate, channels, bytesPerSample, bitrate));
        return 0;
    }

    public int closeCamera() {
        if (mCamera == null) {
            return -1;
        }
        // For one specific device model, the preview texture is detached before preview stops; an
        // IOException there is printed and ignored.
        if ("GT-N7108".equals(Build.MODEL)) {
            try {
                mCamera.setPreviewTexture((SurfaceTexture)null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        Logger2.d(TAG, TAG + ".closeCamera");
        return 0;
    }

    @Override
    public int setPreviewMode(int requestMode) {
        if (mCamera == null) {
            return -1;
        }
        mCamera.adjustZoom(requestMode);
        return 0;
    }

    @Override
    public int getEncodedWidth() {
        return mCameraPreviewWidth;
    }

    @Override
    public int getEncodedHeight() {
        return mCameraPreviewHeight;
    }

    @Override
    public void setPreviewRect(Rect rect) {
        // Without a camera the focus request is ignored.
        if (mCamera == null) {
            return;
        }
        mCamera.setFocusArea(rect);
    }

    @Override
    public void release() {
        variableRate = false;
    }

    @Override
    public int encodeFrame(SurfaceTexture surface) {
        if (mCamera == null) {
            return -1;
        }
        try {
            // An IOException here is printed and -1 returned; preview is not started.
            mCamera.setPreviewTexture(surface);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        mCamera.startPreview();
        Logger2.d(TAG, TAG + ".startCameraPreview");
        return 0;
    }

    @Override
    public int setFlipMode(int cameraId) {
        if (mCamera == null) {
            return -1;
        }
        mCamera.stopPreview();
        mCamera.release();
        mCamera.switchCamera();
        if (mCamera.openCamera() == null) {
            return -1;
        }
        mCameraOrientation = mCamera.setDisplayOrientation(cameraId);
        if (chooseCameraPreviewSize() != 0) {
            Logger2.e(TAG, TAG + ".startCameraPreView can not find proper size");
            return -2;
        }
        Logger2.d(TAG, TAG + ".switchCamera");
        return 0;
    }

    @Override
    public void onError() {
    }

    @Override
    public long onMessage(int message, Object arg) {
        switch (message) {
            case RecordExecutor.MSG_OPEN_AUDIO:
                openAudioCaptureMsg();
                break;
            case RecordExecutor.MSG_CLOSE_AUDIO:
                closeAudioCaptureMsg();
                break;
        }
        return 0;
    }
}
