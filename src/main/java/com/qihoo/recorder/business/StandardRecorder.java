/*
 * Records SurfaceTexture frames and PCM audio into one file through a FrameCallback muxer. Setters
 * store video, audio, crop and speed settings. startRecord turns them into formats, a native sonic
 * speed stream and one of three video paths: a render executor fed by a surface, the muxer's own
 * frame calls on old Android versions, or a window surface. encodeFrame drops frames when speeding
 * up, stamps each kept frame relative to the first, and draws it in computeTimestamp, which is
 * called directly on the two non-surface paths. onAudioData pushes PCM through sonic and writes it
 * with its own running timestamps; startRecord is refused until stopRecord tears everything down.
 */
package com.qihoo.recorder.business;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.Matrix;
import android.os.Build;
import android.os.SystemClock;

import render.egl.AudioEncoder;
import render.egl.AudioSource;
import render.egl.EglWindowSurface;
import render.executor.RenderConfig;
import render.executor.RenderExecutor;
import render.executor.SurfaceRenderConfig;
import render.executor.SwitchableRenderExecutor;
import app.render.filter.GlFilter;
import com.qihoo.recorder.codec.NativeMediaLib;
import com.qihoo.recorder.codec.QHCodecBufferInfo;
import com.qihoo.recorder.codec.QHMediaFormat;
import com.qihoo.recorder.log.DisplayHelper;
import com.badlogic.utils.Logger2;
import com.qihoo.recorder.muxer.FrameCallback;
import com.qihoo.render.common.Drawable2d;

import java.nio.ByteBuffer;

public class StandardRecorder implements RenderExecutor.RenderCallback {

    private static final String TAG = "StandardRecorder";

    /**
     * Non-null from startRecord until stopRecord; startRecord returns -1 while it is set, and
     * onAudioData drops audio while it is null.
     */
    private FrameCallback muxer;
    private SwitchableRenderExecutor videoEncoder;
    /**
     * Native sonic stream handle, 0 when none; opened in startRecord only when isFront is true,
     * and closed in stopRecord.
     */
    private long sonicStream;
    public static final int MAX_INPUT_SIZE = 100 * 1024;
    public static final int FRAME_INTERVAL_MS = 66;
    private String outputPath;
    /**
     * Copied from startRecord's isFront flag; onAudioData ignores all audio when it is false.
     */
    private boolean audioEnabled;
    /**
     * Set in startRecord for API levels below 18; it picks the muxer-driven frame path and makes
     * stopRecord also release the muxer.
     */
    private boolean legacySdk = false;
    /**
     * true sends frames through the SwitchableRenderExecutor; false uses the muxer or the window
     * surface path instead.
     */
    private boolean useSurfaceInput = true;
    private GlFilter frameRenderer;
    private AudioEncoder audioEncoder;
    private int encodeWidth;
    private int encodeHeight;
    private int rotation;
    private final Drawable2d fullRectDrawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    private float[] textureMatrix = new float[16];
    private int trackIndex = -1;
    private int extraRotation = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int frameRate = 0;
    private int videoBitrate = 0;
    private int iFrameInterval = 0;
    private int audioSampleRate = 0;
    private int audioChannels = 0;
    private int audioBitrate = 0;
    /**
     * elapsedRealtime in ms of the first frame offered after startRecord; it is Long.MIN_VALUE
     * until then, which keeps onAudioData from writing anything.
     */
    private long startRealtimeMs = Long.MIN_VALUE;
    /**
     * Timestamp in µs for the next audio buffer, MIN_VALUE until the first buffer arrives;
     * stopRecord does not reset it, so getDurationMs keeps its last value after stopping.
     */
    private long lastAudioPtsUs = Long.MIN_VALUE;
    private long firstAudioTimeUs;
    private double speed = 1.0;
    /**
     * Both hold SystemClock.elapsedRealtime values in milliseconds; a 0 in lastFrameTimeNs means
     * no frame has been kept yet, so the first frame is never dropped.
     */
    private long lastFrameTimeNs = 0;
    private long currentFrameTimeNs = 0;
    private boolean dropFramesEnabled = true;

    /**
     * Builds the AAC-LC format from the values stored by setAudioParams, so that call must come
     * before startRecord.
     */
    private QHMediaFormat buildAudioFormat() {
        QHMediaFormat format = QHMediaFormat.createAudioFormat(
                "audio/mp4a-latm", audioSampleRate, audioChannels);
        format.setInteger("bitrate", audioBitrate);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger("max-input-size", MAX_INPUT_SIZE);
        return format;
    }

    /**
     * JELLY_BEAN_MR2 is API 18, so this is true only on API 17 and lower.
     */
    private boolean isLegacySdk() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    // Above 1x speed, frames arriving closer than FRAME_INTERVAL_MS to the previous one are dropped.
    private boolean shouldDropFrame() {
        // The first call after startRecord also fixes the recording start that both frame and
        // audio timestamps are measured from.
        currentFrameTimeNs = SystemClock.elapsedRealtime();
        if (startRealtimeMs == Long.MIN_VALUE) {
            startRealtimeMs = SystemClock.elapsedRealtime();
        }
        // Dropping happens only when it is enabled, speed is above 1.0 and a frame has already
        // been kept; at 1x or slower every frame is kept.
        if (dropFramesEnabled && speed > 1.0 && lastFrameTimeNs != 0) {
            if (currentFrameTimeNs - lastFrameTimeNs < FRAME_INTERVAL_MS) {
                return true;
            }
            // A kept frame's time is pinned to the last whole interval after the previous kept frame.
            // Example: last 1000, now 1100 gives 1066, so kept frames stay a multiple of 66 ms apart.
            currentFrameTimeNs = lastFrameTimeNs
                    + (currentFrameTimeNs - lastFrameTimeNs) / FRAME_INTERVAL_MS * FRAME_INTERVAL_MS;
        }
        // Only kept frames update the reference, so a run of dropped frames is measured from the
        // last kept one.
        lastFrameTimeNs = currentFrameTimeNs;
        return false;
    }

    /**
     * Only stores and logs the values; they take effect at the next startRecord, where rotation
     * may swap width and height. Always returns 0.
     */
    public int setVideoParams(int width, int height, int frameRate,
            int bitrate, int keyFrameInterval) {
        videoWidth = width;
        videoHeight = height;
        iFrameInterval = keyFrameInterval;
        videoBitrate = bitrate;
        this.frameRate = frameRate;
        Logger2.i(TAG, TAG + String.format(".setVideoParam %d %d %d %d %d",
                width, height, frameRate, bitrate, keyFrameInterval));
        return 0;
    }

    public void disableFrameDrop() {
        dropFramesEnabled = false;
    }

    /**
     * Span of audio written since the first buffer, taken from the audio timestamps; 0 when no
     * audio has been written, as in recordings with isFront false.
     */
    public long getDurationMs() {
        if (lastAudioPtsUs == Long.MIN_VALUE) {
            return 0;
        }
        return (lastAudioPtsUs - firstAudioTimeUs) / 1000;
    }

    public long getElapsedMs() {
        return getDurationMs();
    }

    /**
     * Stops video input first, then the window surface, then the muxer, and closes sonic last;
     * each step is skipped when its object is absent, so a second call only logs and returns 0.
     */
    public int stopRecord() {
        if (videoEncoder != null) {
            videoEncoder.stopRendering();
            videoEncoder = null;
        }
        if (audioEncoder != null) {
            audioEncoder.release();
            audioEncoder = null;
        }
        if (muxer != null) {
            muxer.stop();
            // Only the legacy path releases the muxer after stopping it.
            if (legacySdk) {
                muxer.release();
            }
            muxer = null;
        }
        if (sonicStream != 0) {
            NativeMediaLib.sonicCloseNative(sonicStream);
            sonicStream = 0;
        }
        Logger2.i(TAG, TAG + ".stopRecord");
        return 0;
    }

    /**
     * H.264 format at the given size, using the bitrate, frame rate and key-frame interval from
     * setVideoParams.
     */
    private QHMediaFormat buildVideoFormat(int width, int height, int colorFormat) {
        QHMediaFormat format = QHMediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger("color-format", colorFormat);
        format.setInteger("bitrate", videoBitrate);
        format.setInteger("frame-rate", frameRate);
        format.setInteger("i-frame-interval", iFrameInterval);
        return format;
    }

    /**
     * audioFormat is only logged; sample rate, channels and bitrate feed buildAudioFormat and the
     * sonic stream at startRecord.
     */
    public int setAudioParams(int sampleRate, int channels, int audioFormat,
            int bitrate) {
        audioSampleRate = sampleRate;
        audioChannels = channels;
        audioBitrate = bitrate;
        Logger2.i(TAG, TAG + String.format(".setAudioParma %d %d %d %d",
                sampleRate, channels, audioFormat, bitrate));
        return 0;
    }

    /**
     * Values are stored for computeTimestamp, where x and y go to
     * DisplayHelper.computeScaleFactors as the crop size and rotation is added to the record
     * rotation.
     */
    public int setCropParams(int x, int y, int rotation) {
        cropWidth = x;
        cropHeight = y;
        extraRotation = rotation;
        return 0;
    }

    /**
     * Applies at once to an open sonic stream; otherwise the value is kept and set on the stream
     * in startRecord. It also rescales frame timestamps in scaleTime and turns on frame dropping
     * above 1.0.
     */
    public int setSpeed(double speed) {
        this.speed = speed;
        if (sonicStream != 0) {
            NativeMediaLib.sonicSetSpeedNative(sonicStream, (float) this.speed);
        }
        return 0;
    }

    public int startRecord(String path, AudioSource audioSource,
            boolean useSurface, Context context, boolean isFront, int rotation) {
        // A recording is already open, or an earlier start failed after opening the muxer;
        // stopRecord must run first.
        if (muxer != null) {
            return -1;
        }
        this.rotation = rotation;
        // At 90 or 270 degrees the encoder size is the video size turned sideways: 720x1280
        // becomes 1280x720.
        encodeWidth = rotation == 270 || rotation == 90 ? videoHeight : videoWidth;
        encodeHeight = rotation == 270 || rotation == 90 ? videoWidth : videoHeight;
        audioEnabled = isFront;
        outputPath = path;
        // 0x7F000789: surface input color format
        QHMediaFormat videoFormat = buildVideoFormat(encodeWidth, encodeHeight, 0x7F000789);
        QHMediaFormat audioFormat = null;
        if (isFront) {
            audioFormat = buildAudioFormat();
            // Sonic starts at the current speed, with rate and pitch set to 1.0.
            sonicStream = NativeMediaLib.sonicInitNative(audioSampleRate, audioChannels);
            NativeMediaLib.sonicSetSpeedNative(sonicStream, (float) speed);
            NativeMediaLib.sonicSetRateNative(sonicStream, 1.0f);
            NativeMediaLib.sonicSetPitchNative(sonicStream, 1.0f);
        }
        muxer = new FrameCallback();
        // Must be known before open, which receives it.
        legacySdk = isLegacySdk();
        muxer.open(path, legacySdk, videoFormat, true, audioFormat,
                true, null, null);
        muxer.start();
        // Timing state is reset so that frame and audio timestamps start from the first frame of
        // this recording.
        startRealtimeMs = Long.MIN_VALUE;
        lastAudioPtsUs = Long.MIN_VALUE;
        firstAudioTimeUs = 0;
        lastFrameTimeNs = 0;
        currentFrameTimeNs = 0;
        useSurfaceInput = useSurface;
        frameRenderer = new GlFilter(context);
        try {
            // Exactly one video path is set up here, and encodeFrame chooses the same path from
            // useSurfaceInput and legacySdk.
            if (useSurfaceInput) {
                videoEncoder = new SwitchableRenderExecutor();
                videoEncoder.setCallback(this);
                RenderConfig config = new SurfaceRenderConfig(
                        muxer.getSurface(), false, encodeWidth, encodeHeight);
                config.setEglContext(null);
                videoEncoder.startRecording2(config);
            } else if (legacySdk) {
                muxer.configure(encodeWidth, encodeHeight, Build.VERSION.SDK_INT);
            } else {
                audioEncoder = new EglWindowSurface(audioSource, muxer.getSurface(), true);
            }
            Logger2.i(TAG, TAG + ".startEncode" + path + "  " + isFront);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(TAG, "VideoRender error:" + e.toString());
            return 1;
        }
    }

    public int setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
        return 0;
    }

    /**
     * Returns -1 for a dropped frame and 0 otherwise; on the surface path the frame is only queued
     * when the executor exists.
     */
    public int encodeFrame(SurfaceTexture texture) {
        if (shouldDropFrame()) {
            return -1;
        }
        // Milliseconds since the first frame, divided by speed when dropping is enabled.
        long elapsed = scaleTime(currentFrameTimeNs - startRealtimeMs);
        TimedFrame frame = new TimedFrame();
        // Example: 1066 ms at speed 2 gives 533 ms, stored as 533000000 ns.
        frame.timestampNs = elapsed * 1000000L;
        if (useSurfaceInput) {
            if (videoEncoder != null) {
                videoEncoder.sendFrame(frame);
            }
        } else if (legacySdk) {
            // computeTimestamp draws the frame between beginFrame and endFrame and returns the
            // nanosecond stamp; this path passes it on divided by 1000.
            muxer.beginFrame();
            long timestamp = computeTimestamp(frame);
            muxer.setTimestamp(timestamp / 1000);
            muxer.endFrame();
        } else if (audioEncoder != null) {
            // Same drawing step, but the window surface gets the nanosecond stamp unchanged.
            audioEncoder.beginFrame();
            long timestamp = computeTimestamp(frame);
            audioEncoder.setTimestamp(timestamp);
            audioEncoder.endFrame();
        }
        return 0;
    }

    /**
     * Audio timestamps come from the running lastAudioPtsUs, not from when data arrives, and are
     * not divided by speed; sonic's output byte count sets how far they advance.
     */
    public void onAudioData(byte[] pcm, int length) {
        if (muxer == null || startRealtimeMs == Long.MIN_VALUE || !audioEnabled) {
            return;
        }
        if (lastAudioPtsUs == Long.MIN_VALUE) {
            // The first buffer is stamped with wall time since the first frame, in µs; every later
            // one follows on from the previous buffer's length.
            lastAudioPtsUs = (SystemClock.elapsedRealtime() - startRealtimeMs) * 1000L;
            firstAudioTimeUs = lastAudioPtsUs;
            Logger2.i(TAG, "OnAuidoData gap" + lastAudioPtsUs);
        }
        // Room for twice the input, grown further below if sonic has more ready.
        byte[] output = new byte[length * 2];
        QHCodecBufferInfo bufferInfo = new QHCodecBufferInfo();
        // available can be 0, and then nothing is written for this call.
        NativeMediaLib.sonicPutBytesNative(sonicStream, pcm, length);
        int available = NativeMediaLib.sonicAvailableBytesNative(sonicStream);
        if (available > 0) {
            if (output.length < available) {
                output = new byte[available * 2];
            }
            NativeMediaLib.sonicReceiveBytesNative(sonicStream, output, available);
            int samples = available / (2 * audioChannels);
            // Assumes 2 bytes per sample per channel. Example: 4410 bytes mono at 44100 Hz gives
            // 2205 samples, or 50000 µs.
            long durationUs = (long) (samples * 1000000.0f / audioSampleRate);
            bufferInfo.flags = 0;
            bufferInfo.presentationTimeUs = lastAudioPtsUs;
            bufferInfo.size = available;
            bufferInfo.offset = 0;
            lastAudioPtsUs += durationUs;
            // The data is copied into a fresh direct buffer of exactly available bytes and rewound
            // to 0 before the muxer gets it.
            ByteBuffer buffer = ByteBuffer.allocateDirect(available);
            buffer.put(output, 0, available);
            buffer.position(0);
            muxer.writeBuffer(buffer, bufferInfo, true, 1);
        }
    }

    @Override
    public long computeTimestamp(Object data) {
        if (frameRenderer != null) {
            // Scale factors account for rotation plus the crop rotation, while the rotation matrix
            // below uses rotation alone.
            float[] sizes = DisplayHelper.computeScaleFactors(
                    1, encodeWidth, encodeHeight, cropWidth, cropHeight,
                    rotation + extraRotation);
            Matrix.setIdentityM(textureMatrix, 0);
            Matrix.scaleM(textureMatrix, 0, sizes[0], sizes[1], 1.0f);
            float[] rotationMatrix = new float[16];
            Matrix.setRotateM(rotationMatrix, 0, rotation, 0.0f, 0.0f, -1.0f);
            float[] finalMatrix = new float[16];
            // Rotation times scale, so the quad is scaled first and then turned about the negative
            // z axis.
            Matrix.multiplyMM(finalMatrix, 0, rotationMatrix, 0, textureMatrix, 0);
            frameRenderer.setMvpMatrix(finalMatrix);
            frameRenderer.drawFrameViewport(trackIndex, 0, 0, encodeWidth, encodeHeight,
                    fullRectDrawable.getVertexArray(), fullRectDrawable.getTexCoordArray());
        }
        // data must be a TimedFrame; anything else throws ClassCastException.
        return ((TimedFrame) data).timestampNs;
    }

    /**
     * Example: 1000 ms at speed 2.0 becomes 500 ms; after disableFrameDrop, times pass through
     * unscaled.
     */
    private long scaleTime(long elapsed) {
        return dropFramesEnabled ? (long) (elapsed / speed) : elapsed;
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onFrameReady(ByteBuffer buffer) {
    }

    @Override
    public void onError() {
    }

    @Override
    public long onStart() {
        return 0;
    }

    /**
     * Carries one frame's nanosecond timestamp from encodeFrame to computeTimestamp.
     */
    private class TimedFrame {
        long timestampNs;
    }
}
