/*
 * Runs a whole transcode inside release(). It opens a Demuxer per input, picks the output audio
 * format and starts the muxer, and in surface mode it starts a SwitchableRenderExecutor whose
 * RenderCallback draws every input into the muxer's surface. Reader callbacks then deliver
 * samples. Each video frame of videoTrack publishes lastPtsUs, requests one render and blocks
 * until it is drawn, while other inputs' video waits until its pts catches up to lastPtsUs. The
 * release thread and the render thread hand off through the counted signals of notifyWaiters and
 * waitForNotify.
 */
package com.qihoo.recorder.encoder;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.qihoo.media.MediaReverser;
import com.qihoo.recorder.codec.IMediaDataCallBack;
import com.qihoo.recorder.codec.NativeMediaLib;
import com.qihoo.recorder.codec.QHCodecBufferInfo;
import com.qihoo.recorder.codec.QHMediaFormat;
import com.qihoo.recorder.muxer.Demuxer;
import com.qihoo.recorder.muxer.FrameCallback;
import com.badlogic.utils.Logger2;
import com.qihoo.recorder.log.RatioMapper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.List;

import render.executor.RenderExecutor;
import render.executor.SurfaceRenderConfig;
import render.executor.SwitchableRenderExecutor;

/**
 * Transcodes one or more inputs into targetPath. Demuxers decode into SurfaceTextures, and
 * RenderCallback draws them through glRenderer into the muxer. When speed is not 1, audio is
 * time-stretched by sonic before muxing. looping is the cancel flag that every polling loop
 * checks.
 */
public class TranscodeImpl extends BaseEncoder {

    private static final String TAG = "TranscodeImpl";

    private EncodeListener progressListener;
    private Demuxer[] readers;
    String[] inputPaths;
    private String targetPath;

    private QHMediaFormat videoFormat;
    private long durationUs;
    private double speed = 1.0;
    private long sonicHandle;
    /**
     * Holds sonic output between calls. Whenever a batch does not fit, it is replaced by an array
     * of twice the available byte count, and it never shrinks.
     */
    private byte[] sonicBuffer = new byte[16384];
    /**
     * Long.MIN_VALUE means no video sample has been seen yet; updateProgress takes the first one
     * as the 0 % point.
     */
    private long firstPtsUs = Long.MIN_VALUE;

    private boolean useSurface = false;
    private boolean started = false;
    /**
     * Pts in microseconds of the last videoTrack frame sent for rendering. RenderCallback draws at
     * it, and other inputs wait in handleFrame until their pts reaches it. End of stream sets it
     * to Long.MAX_VALUE so those waits end.
     */
    long lastPtsUs = Long.MIN_VALUE;
    /**
     * Cleared before each sendFrame and set by RenderCallback through markFrameRendered;
     * waitForFrame polls it.
     */
    private boolean frameRendered = false;

    WeakReference<Context> contextRef;
    FrameListener[] frameListeners;
    private IMediaDataCallBack[] readerCallbacks;
    /**
     * Lets only one reader at a time run the all-inputs-ready check in onMediaData.
     */
    private Object frameLock = new Object();
    /**
     * Once true it is never set back to false in this class, so readers wait only until each input
     * has produced its first frame.
     */
    private boolean allFramesReady = false;
    SurfaceTexture[] surfaceTextures;
    int[] textureIds;
    SurfaceRenderer glRenderer;

    private RenderExecutor.Callback renderCallback;
    private SwitchableRenderExecutor pipeline;
    FrameCallback muxer = new FrameCallback();

    /**
     * Cleared by RenderCallback.onStopped; release skips its stop wait once it is false.
     */
    boolean waitForExit = true;
    private int videoTrack;

    /**
     * Zero means no base yet. applySpeedTimestamp takes the first pts it sees as both the base and
     * the first output slot, and an incoming pts of 0 leaves it unset for the next frame.
     */
    private long baseTimeUs = 0;
    private long nextPtsUs = Long.MIN_VALUE; // 下一个要写入帧的pts

    /**
     * @param context       the context for GlRender thread
     * @param filePaths      the video file paths for transcoding
     * @param outputPath    the target file path
     * @param useSurface    use surface for GlRender thread
     * @param progressListener the progress listener
     * @param glRenderer    GlRender for PostProcessing
     */
    public TranscodeImpl(Context context, List<String> filePaths, String outputPath, boolean useSurface,
                         EncodeListener progressListener, SurfaceRenderer glRenderer) {
        this.renderCallback = new RenderCallback(this);

        // Every per-input array is sized to the input count and indexed by the input's position.
        this.inputPaths = new String[filePaths.size()];
        this.textureIds = new int[filePaths.size()];
        this.surfaceTextures = new SurfaceTexture[filePaths.size()];
        this.readerCallbacks = new IMediaDataCallBack[filePaths.size()];
        this.frameListeners = new FrameListener[filePaths.size()];
        this.readers = new Demuxer[filePaths.size()];
        for (int i = 0; i < filePaths.size(); i++) {
            this.inputPaths[i] = filePaths.get(i);
            readers[i] = new Demuxer();
            // Below API 18 each Demuxer is switched to legacy mode.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                readers[i].useLegacyMode();
            }
            // 轨道类型 2: 视频, 1: 音频
            readers[i].selectTrack(IMediaDataCallBack.TRACK_VIDEO, true, true);
        }
        this.targetPath = outputPath;
        this.progressListener = progressListener;
        this.glRenderer = glRenderer;
        this.videoFormat = null;
        // The context is only weakly held; RenderCallback passes contextRef.get() to
        // glRenderer.init, which is null if the context has been collected.
        this.contextRef = new WeakReference<>(context);
        this.useSurface = useSurface;
    }

    private void reportProgress(int step) {
        if (this.progressListener != null) {
            this.progressListener.onProgress(step);
        }
    }

    /**
     * Output size is the first input's crop size, swapped when its rotation plus keyFrameInterval
     * is exactly 90 or 270. For example, a 1920 x 1080 crop with a sum of 90 gives width 1080 and
     * height 1920, while a sum of 360 keeps 1920 x 1080.
     */
    private void computeOutputSize() {
        int width = this.readers[0].getWidth();
        int height = this.readers[0].getHeight();
        int rotation = this.readers[0].getRotation() + keyFrameInterval;
        int[] size = computeCropSize(width, height);
        width = size[0];
        height = size[1];
        this.width = rotation == 90 || rotation == 270 ? height : width;
        this.height = rotation == 90 || rotation == 270 ? width : height;
    }

    /**
     * Fixed AAC-LC format at 44100 Hz, two channels and 48,000 bit/s, used in place of the source
     * audio format when speed is not 1.
     */
    private QHMediaFormat createAudioFormat() {
        int sampleRate = 44100;
        int channel = 2;
        QHMediaFormat audioFormat = QHMediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channel);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 48000);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024);
        return audioFormat;
    }

    /**
     * Called by RenderCallback after a frame is drawn; ends the waitForFrame loop in handleFrame.
     */
    final void markFrameRendered() {
        this.frameRendered = true;
    }

    /**
     * Signals the thread waiting in waitForNotify (the render thread's start and stop). The
     * signal is kept until consumed, so one given before the wait begins is not lost.
     */
    final void notifyWaiters() {
        synchronized (signalLock) {
            signals++;
            signalLock.notifyAll();
        }
    }

    private final Object signalLock = new Object();
    /**
     * Guarded by signalLock; notifyWaiters adds one and waitForNotify takes one.
     */
    private int signals;

    /**
     * Writes the reversed copy beside the output, then renames it over targetPath. A failed
     * reversal throws before the rename, so release reports the job as failed.
     */
    private void finalizeOutput() throws IOException {
        String rfile = targetPath + "tmp.mp4";
        MediaReverser.reverseFile(targetPath, rfile, true);
        new File( rfile ).renameTo( new File( targetPath ) );
    }

    /**
     * Polls every millisecond with no timeout; only a rendered frame or a cancel ends it.
     */
    private void waitForFrame() {
        while (!this.frameRendered && !this.looping) {
            sleepMs(1);
        }
    }

    /**
     * Blocks until at least one signal is pending and consumes it. An interrupt restores the
     * thread's flag and returns without consuming a signal.
     */
    private void waitForNotify() {
        synchronized (signalLock) {
            while (signals == 0) {
                try {
                    signalLock.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            signals--;
        }
    }

    /**
     * videoFormat is filled in by onMediaFormatChange from a reader callback; a cancel also ends
     * the wait, leaving it null.
     */
    private void waitForVideoFormat() {
        while (this.videoFormat == null) {
            sleepMs(1);
            if (this.looping) break;
        }
    }

    /**
     * Runs the job on the calling thread and returns only after it has finished, failed or been
     * cancelled. It opens the readers, chooses formats and starts the muxer, plus the render
     * executor when useSurface is set. Then it starts the readers, stops rendering, stops the
     * muxer and reports the result.
     */
    @Override
    public void release() {
        try {
            if (this.progressListener != null) {
                this.progressListener.onStart();
            }
            // started stays false until the readers are about to start; setLooping and onErrorStop
            // wait up to about 300 ms for it before cancelling.
            this.started = false;
            reportProgress(0);
            long time = System.currentTimeMillis();
            // Passed to the muxer as its volatile-mode flag whenever speed differs from 1.
            boolean volatileMode = this.speed != 1;
            for (int i = 0; i < this.inputPaths.length; i++) {
                this.readerCallbacks[i] = new ReaderCallback(i);
                // Each reader is opened over the startTimeUs to endTimeUs range with its own
                // callback, indexed by input position.
                int ret = this.readers[i].openReader(inputPaths[i], startTimeUs, endTimeUs,
                        this.readerCallbacks[i]);
                // Stops the readers already opened and reports failure before returning.
                if (ret == -1) {
                    Logger2.e(TranscodeImpl.TAG, "openReader failed!!!");
                    for (int j = 0; j < i; j++) {
                        this.readers[j].stop();
                    }
                    notifyFailure();
                    return ;
                }
            }
            // 两路输入时关闭第一路的音频
            if (inputPaths.length == 2) {
                this.readers[0].selectTrack(IMediaDataCallBack.TRACK_AUDIO, false, false);
            }
            // Runs after the two-input deselect; with two inputs only the second reader's audio
            // is selected.
            if (this.speed != 1) {
                for (int i = inputPaths.length == 2 ? 1 : 0; i < this.inputPaths.length; i++) {
                    this.readers[i].selectTrack(IMediaDataCallBack.TRACK_AUDIO, true, true);
                }
            }
            // Duration follows the trim range. A start of 2,000,000 and an end of 7,000,000 give
            // 5,000,000; with no end, a start of 1,000,000 on a 10,000,000 file gives 9,000,000.
            this.durationUs = this.readers[0].getDuration();
            if (startTimeUs > 0 || endTimeUs < Long.MAX_VALUE) {
                this.durationUs = (endTimeUs < Long.MAX_VALUE ? endTimeUs : this.durationUs) - startTimeUs;
            }
            computeOutputSize();
            QHMediaFormat audioFormat;
            if (this.speed != 1) {
                audioFormat = createAudioFormat();
                RatioMapper.offsetForRatio(this.speed);
                // sonic is set up with the first input's sample rate and channel count. Its speed
                // is the transcode speed, while rate and pitch stay at 1.
                this.sonicHandle = NativeMediaLib.sonicInitNative( this.readers[0].getSampleRate(), this.readers[0].getChannelCount());
                NativeMediaLib.sonicSetSpeedNative(this.sonicHandle, (float)this.speed);
                NativeMediaLib.sonicSetRateNative(this.sonicHandle, 1);
                NativeMediaLib.sonicSetPitchNative(this.sonicHandle, 1);

            } else {
                // With two or more inputs the second input's audio format is used, otherwise the
                // first input's.
                int index = inputPaths.length >= 2 ? 1 : 0;
                audioFormat = this.readers[index].getFormat();
            }
            // The input whose video paces rendering: the second when there are two or more inputs,
            // else the first. Frames from the other inputs only wait in handleFrame.
            this.videoTrack = inputPaths.length >= 2 ? 1 : 0;
            if (this.useSurface) {
                // In surface mode the muxer starts first, since its input surface is what the
                // render executor draws into.
                this.videoFormat = createVideoFormat(this.width, this.height,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                this.muxer.start(targetPath, finished, videoFormat, true, audioFormat,
                        volatileMode, null, this.readerCallbacks[0]);
                if (this.outputPath != null) {
                    this.muxer.setMetadata("description", this.outputPath);
                }

                this.pipeline = new SwitchableRenderExecutor();
                this.pipeline.setCallback(this.renderCallback);
                this.pipeline.startRecording2(new SurfaceRenderConfig(this.muxer.getSurface(), this.finished,
                        this.width, this.height));
                // Blocks until RenderCallback.onStart or onError signals. surfaceTextures exist
                // only after onStart, and each one is then wrapped as its decoder's output.
                waitForNotify();
                for (int i = 0; i < this.inputPaths.length; i++) {
                    this.readers[i].setOutputSurface(new Surface(this.surfaceTextures[i]));
                }
                this.muxer.begin();
            } else {
                // Without a surface the decoders get no output surface. The video format comes
                // from the first format change, taken before the muxer starts with finished passed
                // as false.
                for (int i = 0; i < this.inputPaths.length; i++) {
                    this.readers[i].setOutputSurface(null);
                }
                waitForVideoFormat();
                this.muxer.start(this.targetPath, false, this.videoFormat, true,
                        audioFormat, volatileMode, null, null);
                if (this.outputPath != null) {
                    this.muxer.setMetadata("description", this.outputPath);
                }
                this.muxer.begin();
            }
            // Lets a pending setLooping or onErrorStop go on with cancelling.
            this.started = true;
            for (int i = 0; i < this.inputPaths.length; i++) {
                this.readers[i].start();
            }
            if (this.pipeline != null) {
                this.pipeline.stopRendering();
            }
            // RenderCallback.onStopped clears this flag. While it is set and a pipeline runs, this
            // blocks for that callback's notify.
            if (this.pipeline != null && this.waitForExit) {
                waitForNotify();
            }
            // Reached after rendering has stopped, or straight after the readers start when there
            // is no pipeline.
            this.muxer.stop();
            if (this.ready) {
                // Runs only when ready is set; its IOException goes to the catch below and is
                // reported as a failure.
                finalizeOutput();
            }
            reportProgress(100);
            // A set looping means the job was cancelled or stopped on error, so onCancel is
            // reported instead of success.
            if (!this.looping) {
                if (this.progressListener != null) {
                    this.progressListener.onFinished(true, this.width, this.height);
                }
            } else if (this.progressListener != null) {
                this.progressListener.onCancel();
            }
            if (this.speed != 1) {
                // Zeroed after closing so the catch block does not close it again.
                NativeMediaLib.sonicCloseNative(this.sonicHandle);
                this.sonicHandle = 0;
            }
            Logger2.i(TAG, "total time:" + (System.currentTimeMillis() - time));
        } catch (Exception e) {
            // Any exception, including one from finalizeOutput, reports failure unless the job was
            // cancelled; sonic is closed only if it was opened.
            if (this.speed != 1 && this.sonicHandle != 0) {
                NativeMediaLib.sonicCloseNative(this.sonicHandle);
                this.sonicHandle = 0;
            }
            if (!this.looping) {
                if (this.progressListener != null) {
                    this.progressListener.onFinished(false, this.width, this.height);
                }
            } else if (this.progressListener != null) {
                this.progressListener.onCancel();
            }
        }
    }

    /**
     * Reports a failed result with the current output size. Open failures, reader errors and
     * failed texture updates on the render thread all call it.
     */
    public void notifyFailure() {
        if (this.progressListener != null) {
            this.progressListener.onFinished(false, this.width, this.height);
        }
    }

    /**
     * Rescales a videoTrack pts around the first pts by 1/speed and returns true when the frame
     * should be dropped. With speed 2, base 1,000,000 and input 1,500,000, the output pts is
     * 1,000,000 + 500,000 / 2 = 1,250,000. The pts is rewritten even for a dropped frame.
     */
    private boolean applySpeedTimestamp(QHCodecBufferInfo bufferInfo) {
        boolean isReturn = false;
        long pts = bufferInfo.presentationTimeUs;

        if (this.baseTimeUs == 0) {
            this.baseTimeUs = pts;
            this.nextPtsUs = pts;
        } else {
            pts = (long)(((double)(pts - this.baseTimeUs)) / this.speed);
            pts = this.baseTimeUs + pts;

            // 快速模式或mirror时按30帧的间隔丢帧
            if (this.speed > 1|| mirror) {
                //当前帧与下一个要写入帧的时间差
                long timeOff = pts - this.nextPtsUs;
                // 不足一帧间隔则丢弃
                if (timeOff < 1000000 / 30) {
                    // Take speed 2 with 30 fps input, where scaled frames come 16,666 apart. The
                    // frame 16,666 after nextPtsUs is dropped; the next one, 33,333 after, is kept
                    // and advances nextPtsUs, so every other frame is kept.
                    isReturn = true;
                } else {
                    this.nextPtsUs += 1000000 / 30;
                }
            }
        }
        bufferInfo.presentationTimeUs = pts;
        return isReturn;
    }

    /**
     * Cancels the job. It waits up to about 300 one-millisecond polls for release to mark the
     * readers started, then sets looping, stops every reader and cancels the muxer. RenderCallback
     * calls it when a SurfaceTexture update fails.
     */
    @Override
    public void setLooping() {
        for (int wait = 0; !started && wait <= 300; wait++) {
            sleepMs(1);
        }
        this.looping = true;
        for (int i = 0; i < this.inputPaths.length; i++) {
            this.readers[i].stop();
        }
        this.muxer.cancel();
    }

    private void sleepMs(long msec) {
        try {
            Thread.sleep(msec);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an AVC format with maxBufferSize as its bit rate. eos selects 30 fps with an I-frame
     * interval of 0, which makes every frame a key frame. A bitrate of 1 or 2 gives 30 fps with
     * that interval in seconds. A bitrate above 2 gives 1 fps with bitrate as the interval, and
     * anything else gives 30 fps with an interval of 2.
     */
    private QHMediaFormat createVideoFormat(int width, int height, int colorFormat) {
        QHMediaFormat format = QHMediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);

        //create a minimal video format
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, maxBufferSize);

        if (eos) {
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 0);
        } else if (bitrate == 1) {
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        } else if (bitrate == 2) {
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        } else if (bitrate > 2) {
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 1);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, bitrate);
        } else {
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        }
        return format;
    }

    /**
     * Reached only in surface mode, where pipeline is set. A videoTrack frame publishes its pts,
     * asks the executor for one render and blocks the reader until RenderCallback has drawn it. A
     * frame from any other input waits until its pts is no later than lastPtsUs, so no input runs
     * ahead of the pacing track.
     */
    private void handleFrame(int index, QHCodecBufferInfo bufferInfo) {
        if (index == this.videoTrack) {
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                // End of stream on the pacing track lifts the waits of every other input.
                this.lastPtsUs = Long.MAX_VALUE;
            } else {
                // 追帧和滤镜：是否需要丢帧
                boolean dropFrame = this.speed != 1 || mirror
                        ? applySpeedTimestamp(bufferInfo) : false;

                if (dropFrame) {
                    // 丢弃该帧
                } else {
                    this.lastPtsUs = bufferInfo.presentationTimeUs;
                    this.frameRendered = false;
                    this.pipeline.sendFrame(null);
                    waitForFrame();
                }
            }
        } else {
            // Before the first pacing frame lastPtsUs is Long.MIN_VALUE, so other inputs wait
            // here; a cancel returns without rendering.
            while (bufferInfo.presentationTimeUs > this.lastPtsUs) {
                sleepMs(1);
                if (this.looping) return;
            }
            // Only logs, when this input lags the pacing track by more than 500,000 microseconds.
            if (this.lastPtsUs - bufferInfo.presentationTimeUs > 500000) {
                Logger2.e(TranscodeImpl.TAG, "VisualEffectBuilder::sendOnDrawCmd index " + index + "is too slow!!!!!");
            }
        }
    }

    /**
     * Percent of durationUs elapsed since the first pts, scaled by speed and clamped to 0..100.
     * For a pts 5,000,000 past the first, of 10,000,000 at speed 2: 500,000,000 / 10,000,000 = 50
     * in long division, times 2.0 gives 100.
     * durationUs must not be zero.
     */
    private void updateProgress(QHCodecBufferInfo bufferInfo) {
        if (this.firstPtsUs == Long.MIN_VALUE) {
            this.firstPtsUs = bufferInfo.presentationTimeUs;
        }
        long progress = (long)((bufferInfo.presentationTimeUs - this.firstPtsUs) * 100L / this.durationUs * this.speed);
        if (progress > 100) {
            progress = 100;
        }
        if (progress < 0) {
            progress = 0;
        }
        reportProgress((int) progress);
    }

    /**
     * release reads speed when choosing tracks, the audio format, the sonic setup and progress, so
     * it is set before release starts.
     */
    @Override
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    /**
     * Receives one input's decoded samples and format changes; index is that input's position in
     * inputPaths.
     */
    class ReaderCallback implements IMediaDataCallBack {
        private int index = 0;

        ReaderCallback(int id) {
            this.index = id;
        }

        @Override
        public int onMediaData(ByteBuffer byteBuffer, QHCodecBufferInfo bufferInfo, boolean bFrameEnd, int trackType) {
            int ret = 0;
            while (muxer == null) {
                sleepMs(1);
                if (looping) {
                    return 0;
                }
            }
            // A surface-mode video frame first waits, under frameLock, until every input's
            // SurfaceTexture has reported a frame, then goes through handleFrame. A cancel during
            // the wait returns 0.
            if (useSurface && bFrameEnd && trackType == IMediaDataCallBack.TRACK_VIDEO) {
                synchronized (frameLock) {
                    while (!allFramesReady) {
                        allFramesReady = true;
                        for (int i = 0; i < inputPaths.length; i++) {
                            allFramesReady = allFramesReady && frameListeners[i].isFrameAvailable();
                        }
                        sleepMs(1);
                        if (looping) {
                            return 0;
                        }
                    }
                }
                handleFrame(this.index, bufferInfo);
            } else if (bFrameEnd && trackType == IMediaDataCallBack.TRACK_AUDIO) {
                // Audio is copied out of the decoder buffer. At a speed other than 1 it goes
                // through sonic, and whatever sonic has ready is written with the original
                // bufferInfo carrying the new size.
                byte[] inputData = new byte[bufferInfo.size];
                byteBuffer.position(bufferInfo.offset);
                byteBuffer.get(inputData);
                if (TranscodeImpl.this.speed != 1) {
                    NativeMediaLib.sonicPutBytesNative(sonicHandle, inputData, bufferInfo.size);
                    int availableBytes = NativeMediaLib.sonicAvailableBytesNative(sonicHandle);
                    if (availableBytes > 0) {
                        if (sonicBuffer.length < availableBytes) {
                            sonicBuffer = new byte[availableBytes * 2];
                        }
                        NativeMediaLib.sonicReceiveBytesNative(sonicHandle, sonicBuffer, availableBytes);
                        ByteBuffer buffer = ByteBuffer.allocateDirect(availableBytes);
                        buffer.put(sonicBuffer, 0, availableBytes);
                        bufferInfo.size = availableBytes;
                        muxer.writeSample(buffer, bufferInfo, bFrameEnd, trackType);
                    }
                }
            } else {
                // Every other sample, including non-surface video, goes straight to the muxer, and
                // only this path returns the muxer's result.
                ret = muxer.writeSample(byteBuffer, bufferInfo, bFrameEnd, trackType);
            }
            // The end-of-stream sample does not count toward progress.
            if (trackType == IMediaDataCallBack.TRACK_VIDEO && !(((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0))) {
                updateProgress(bufferInfo);
            }
            return ret;
        }

        @Override
        public void onMediaFormatChange(QHMediaFormat mediaFormat, int trackType) {
            if (trackType == IMediaDataCallBack.TRACK_VIDEO) {
                int width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                int height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                int colorFormat = mediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                videoFormat = createVideoFormat(width, height, colorFormat);
            }
        }

        @Override
        public int onErrorStop() {
            Logger2.e(TranscodeImpl.TAG, "while running is error");
            for (int wait = 0; !started && wait <= 300; wait++) {
                sleepMs(1);
            }
            looping = true;
            for (int i = 0; i < TranscodeImpl.this.inputPaths.length; i++) {
                readers[i].abort();
            }
            muxer.cancel();
            notifyFailure();
            return -1;
        }
    }

    /**
     * Flags that its SurfaceTexture has delivered at least one frame; the flag is never cleared.
     */
    class FrameListener implements SurfaceTexture.OnFrameAvailableListener {
        private boolean frameAvailable = false;
        int index = 0;

        FrameListener(int id) {
            index = id;
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            frameAvailable = true;
        }

        public boolean isFrameAvailable() {
            return frameAvailable;
        }
    }
}
