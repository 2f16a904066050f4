/*
 * Holds one MediaMuxer and up to two encoders; drain() moves each encoder's output into the muxer,
 * adding the track when the encoder reports its format, and the muxer starts once every expected
 * track exists. Until then writeToMuxer parks samples in heldBack, and startMuxerIfReady replays
 * them in arrival order. With an input surface the video output is drained on a thread of its own,
 * while audio and legacy video are drained inline from the calling thread; changes to muxer state
 * are synchronized on this object. stop() sends end of stream to each encoder and waits up to 3 s
 * for it to come through before finishFile stops and releases the muxer.
 */
package com.qihoo.recorder.muxer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import com.badlogic.utils.Logger2;
import com.qihoo.recorder.codec.IMediaDataCallBack;
import com.qihoo.recorder.codec.QHCodecBufferInfo;
import com.qihoo.recorder.codec.QHMediaFormat;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The recorder's MP4 writer: a video track and an audio track, each either encoded here
 * (MediaCodec; video from an input surface, or in legacy mode from frames queued by
 * beginFrame/endFrame; audio from PCM) or written as given (already compressed samples). Samples
 * that arrive before every track's format is known are held back until the muxer starts.
 *
 * Life cycle: open/prepare (or the 8-argument start) -> start()/begin() -> samples and frames ->
 * stop() (drains the encoders and finishes the file) -> release(). cancel() stops at once and
 * deletes the file. trackType: 1 audio, 2 video. The listener given to open is told (onErrorStop)
 * when writing fails.
 */
public class FrameCallback {
    private static final String TAG = "FrameCallback";
    private static final long DRAIN_TIMEOUT_US = 10_000;
    private static final long EOS_WAIT_MS = 3_000;

    private String path;
    private boolean legacy;
    private QHMediaFormat videoFormat;
    private QHMediaFormat audioFormat;
    /**
     * These are true only when encoding was asked for and a format was given; a track with a
     * format and encode false is written as given.
     */
    private boolean encodeVideo;
    private boolean encodeAudio;
    private IMediaDataCallBack listener;

    private MediaMuxer muxer;
    private MediaCodec videoEncoder;
    private MediaCodec audioEncoder;
    private Surface inputSurface;
    /**
     * Muxer track indexes, -1 until the track is added: a track written as given is added in open,
     * an encoded one once its encoder reports its output format.
     */
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean muxerStarted;
    private boolean started;
    private boolean stopped;
    private boolean cancelled;
    /**
     * Each held entry is {Boolean audio, ByteBuffer data, MediaCodec.BufferInfo info}, kept until
     * the muxer starts.
     */
    private final List<Object[]> heldBack = new ArrayList<>();
    private final Map<String, String> metadata = new LinkedHashMap<>();

    private int frameWidth;
    private int frameHeight;
    private long frameTimestampUs;
    /**
     * The last time written per track, -1 before the first sample; used to keep times from going
     * backwards and as the audio end-of-stream time.
     */
    private long lastVideoPtsUs = -1;
    private long lastAudioPtsUs = -1;
    private Thread videoDrainer;
    /**
     * Set by the video drain at end of stream or failure, and by stop or cancel to let the drainer
     * thread exit; volatile because the drainer thread reads it.
     */
    private volatile boolean videoEnded;
    private volatile boolean legacyInputEnded;
    /**
     * Makes failed() tell the listener only once.
     */
    private volatile boolean errorReported;

    /**
     * Sets the writer up; the encoders are configured here and started by start(). Returns 0, or
     * -1 when the output can't be created (the writer then ignores everything).
     */
    public synchronized int open(String path, boolean legacy, QHMediaFormat videoFormat, boolean encodeVideo,
                                 QHMediaFormat audioFormat, boolean encodeAudio, Object options,
                                 IMediaDataCallBack listener) {
        this.path = path;
        this.legacy = legacy;
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
        this.encodeVideo = encodeVideo && videoFormat != null;
        this.encodeAudio = encodeAudio && audioFormat != null;
        this.listener = listener;
        try {
            File parent = new File(path).getParentFile();
            // Missing parent directories of the output are created before the muxer opens the
            // file.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if (this.encodeVideo) {
                MediaFormat format = videoFormat.toMediaFormat();
                String mime = format.getString(MediaFormat.KEY_MIME);
                videoEncoder = MediaCodec.createEncoderByType(mime);
                // In legacy mode frames arrive as byte arrays, so a surface color format is
                // replaced with YUV420Flexible before configuring.
                if (legacy && format.getInteger(MediaFormat.KEY_COLOR_FORMAT)
                        == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
                    format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                }
                videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // Only non-legacy video gets an input surface, created after configure; whether it
                // exists later picks the surface path in start, endFrame, writeSample and stop.
                if (!legacy) {
                    inputSurface = videoEncoder.createInputSurface();
                }
                // The legacy frame size starts as the format's size; configure or setup may
                // replace it later.
                frameWidth = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
                frameHeight = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            }
            if (this.encodeAudio) {
                MediaFormat format = audioFormat.toMediaFormat();
                audioEncoder = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
                audioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            }
            // Tracks written as given are added now with the given format, since their samples
            // arrive already compressed.
            if (videoFormat != null && !this.encodeVideo) {
                videoTrack = muxer.addTrack(videoFormat.toMediaFormat());
            }
            if (audioFormat != null && !this.encodeAudio) {
                audioTrack = muxer.addTrack(audioFormat.toMediaFormat());
            }
            return 0;
        } catch (IOException | RuntimeException e) {
            // On failure every encoder created is released and muxer is left null, so start()
            // returns -1 and writeSample and stop do nothing afterwards.
            Logger2.e(TAG, "open " + path + " failed", e);
            releaseCodecs();
            if (muxer != null) {
                muxer.release();
            }
            muxer = null;
            return -1;
        }
    }

    public int prepare(String path, boolean legacy, QHMediaFormat videoFormat, boolean encodeVideo,
                       QHMediaFormat audioFormat, boolean encodeAudio, Object options, IMediaDataCallBack listener) {
        return open(path, legacy, videoFormat, encodeVideo, audioFormat, encodeAudio, options, listener);
    }

    /** open followed by start(). */
    public int start(String path, boolean legacy, QHMediaFormat videoFormat, boolean encodeVideo,
                     QHMediaFormat audioFormat, boolean encodeAudio, Object options, IMediaDataCallBack listener) {
        int ret = open(path, legacy, videoFormat, encodeVideo, audioFormat, encodeAudio, options, listener);
        return ret == 0 ? start() : ret;
    }

    /** Starts the encoders (once); a surface encoder's output is collected on its own thread. */
    public synchronized int start() {
        if (muxer == null) {
            return -1;
        }
        // A second call returns 0 without starting anything again.
        if (started) {
            return 0;
        }
        started = true;
        if (videoEncoder != null) {
            videoEncoder.start();
            if (inputSurface != null) {
                // The drainer loops until videoEnded or cancel, each pass waiting up to 10 ms for
                // output, so surface frames reach the file without anyone calling onFrame.
                videoDrainer = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (!videoEnded && !cancelled) {
                            drain(videoEncoder, true, DRAIN_TIMEOUT_US);
                        }
                    }
                }, "FrameCallback-video");
                videoDrainer.start();
            }
        }
        if (audioEncoder != null) {
            audioEncoder.start();
        }
        // With only tracks written as given, the muxer can start right here; an encoded track
        // waits for its encoder's output format.
        startMuxerIfReady();
        return 0;
    }

    /** Writing begins: same as start(). */
    public int begin() {
        return start();
    }

    /** The encoder's input surface (null in legacy mode or without video encoding). */
    public Surface getSurface() {
        return inputSurface;
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    /** Legacy frame input: frames of width x height queued by beginFrame/endFrame. */
    public void configure(int width, int height, int sdk) {
        frameWidth = width;
        frameHeight = height;
    }

    public void initLegacyInput(int width, int height, int sdk) {
        configure(width, height, sdk);
    }

    /** The size of the frames drawn for this writer on the render thread. */
    public void setup(int width, int height, int sdk) {
        frameWidth = width;
        frameHeight = height;
    }

    public void beginFrame() {
    }

    public void setTimestamp(long ptsUs) {
        frameTimestampUs = ptsUs;
    }

    public void setFrameTimestamp(long ptsUs) {
        frameTimestampUs = ptsUs;
    }

    /**
     * Ends a frame: in legacy mode a frame (black YUV 4:2:0) is queued at the timestamp set; with a
     * surface the frame went through the surface and the encoder's output is collected.
     */
    public void endFrame() {
        MediaCodec encoder = videoEncoder;
        if (encoder == null || !started || stopped) {
            return;
        }
        if (inputSurface == null) {
            // A legacy frame is width*height*3/2 bytes, e.g. 720x1280 gives 1,382,400 bytes; a
            // zero size still queues one byte.
            byte[] frame = new byte[Math.max(1, frameWidth * frameHeight * 3 / 2)];
            queueInput(encoder, frame, frame.length, frameTimestampUs, 0);
            // Draining right after each queued frame keeps the encoder from filling up, since no
            // other thread drains it in legacy mode.
            drain(encoder, true, 0);
        }
    }

    /** A frame was drawn into the surface: collect what the encoder has. */
    public void onFrame() {
        // This drains only when no drainer thread exists, so the encoder's output isn't read here
        // while that thread reads it.
        if (videoEncoder != null && started && !stopped && videoDrainer == null) {
            drain(videoEncoder, true, 0);
        }
    }

    /** Ends the legacy frame input (end of stream to the encoder). */
    public void stopLegacyEncoding() {
        if (videoEncoder != null && inputSurface == null && started && !stopped) {
            // legacyInputEnded keeps stop() from sending a second end of stream.
            legacyInputEnded = true;
            queueInput(videoEncoder, new byte[0], 0, frameTimestampUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    public void setMetadata(String key, String value) {
        metadata.put(key, value);
    }

    public String getMetadata(String key) {
        return metadata.get(key);
    }

    public String getPath() {
        return path;
    }

    /** Same as writeSample. */
    public int writeBuffer(ByteBuffer buffer, QHCodecBufferInfo info, boolean frameEnd, int trackType) {
        return writeSample(buffer, info, frameEnd, trackType);
    }

    /**
     * One sample of trackType: PCM / raw frames go to that track's encoder, compressed samples
     * straight to the file. Returns 0, or -1 when the writer is closed or the track is absent.
     */
    public int writeSample(ByteBuffer buffer, QHCodecBufferInfo info, boolean frameEnd, int trackType) {
        if (buffer == null || info == null || !started || stopped || cancelled) {
            return -1;
        }
        boolean audio = trackType == IMediaDataCallBack.TRACK_AUDIO;
        // Video goes to an encoder here only in legacy mode; with a surface there is no encoder to
        // feed.
        MediaCodec encoder = audio ? audioEncoder : (inputSurface == null ? videoEncoder : null);
        if (audio ? audioFormat == null : videoFormat == null) {
            return -1;
        }
        // An empty end-of-stream sample ends the encoder's input; with no encoder it is just
        // accepted.
        if (info.isEndOfStream() && info.size <= 0) {
            if (encoder != null) {
                queueInput(encoder, new byte[0], 0, info.presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
            return 0;
        }
        // The bytes are copied out from info.offset, so the caller may reuse its buffer once this
        // returns; a buffer shorter than info.size leaves the rest of the copy zero.
        byte[] data = new byte[Math.max(0, info.size)];
        ByteBuffer copy = buffer.duplicate();
        copy.position(info.offset);
        copy.get(data, 0, Math.min(data.length, copy.remaining()));
        if (encoder != null) {
            int offset = 0;
            // Data larger than one input buffer is queued in pieces with the same time, e.g. 8192
            // bytes into 4096-byte buffers takes two queues at one pts; draining after each piece
            // frees input space.
            do {
                int n = queueInput(encoder, data, offset, data.length - offset, info.presentationTimeUs, 0);
                // A count of 0 (no room) just stops; -1 (no buffer within 3 s, or a codec error)
                // also tells the listener.
                if (n <= 0) {
                    if (n < 0) {
                        failed();
                    }
                    break;
                }
                offset += n;
                drain(encoder, !audio, 0);
            } while (offset < data.length);
            return 0;
        }
        // Reached with encodeVideo set only in surface mode, where encoder was left null above.
        if (!audio && encodeVideo) {
            // video is taken from the surface: samples given here are ignored
            return 0;
        }
        MediaCodec.BufferInfo out = new MediaCodec.BufferInfo();
        // A sample written as given keeps its flags minus end of stream and is written from offset
        // 0 of the copy.
        out.set(0, data.length, info.presentationTimeUs, info.flags & ~MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        writeToMuxer(audio, ByteBuffer.wrap(data), out);
        return 0;
    }

    /** Drains the encoders and finishes the file; returns 0, or -1 when nothing was open. */
    public int stop() {
        synchronized (this) {
            // Only the first stop gets past this check; the draining below runs outside the lock
            // because the drainer thread needs it to add its track and write samples.
            if (muxer == null || stopped) {
                return -1;
            }
            stopped = true;
        }
        if (started && !cancelled) {
            if (videoEncoder != null) {
                // Surface input ends through signalEndOfInputStream, and the drainer thread then
                // carries the end to the file; waitVideoEnd gives it up to 3 s.
                if (inputSurface != null) {
                    try {
                        videoEncoder.signalEndOfInputStream();
                    } catch (RuntimeException e) {
                        Logger2.w(TAG, "end of input: " + e);
                    }
                    waitVideoEnd();
                } else {
                    // Legacy video gets its end of stream here unless stopLegacyEncoding has
                    // already sent it.
                    if (!legacyInputEnded) {
                        queueInput(videoEncoder, new byte[0], 0, frameTimestampUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                    if (!videoEnded) {
                        drainToEnd(videoEncoder, true);
                    }
                }
            }
            if (audioEncoder != null) {
                // Audio's end of stream is stamped with the last audio time written, or 0 before
                // any.
                queueInput(audioEncoder, new byte[0], 0, Math.max(0, lastAudioPtsUs), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                drainToEnd(audioEncoder, false);
            }
        }
        // Without start(), finishFile only releases the muxer, since startMuxerIfReady requires
        // started.
        finishFile();
        return 0;
    }

    /** Stops at once; the unfinished file is deleted. */
    public void cancel() {
        synchronized (this) {
            if (muxer == null || cancelled) {
                return;
            }
            cancelled = true;
            stopped = true;
        }
        // Setting videoEnded ends the drainer loop, and joinDrainer waits up to 3 s for it before
        // the muxer is released.
        videoEnded = true;
        joinDrainer();
        finishFile();
        if (path != null) {
            // The partial file is removed only after the muxer has released it.
            new File(path).delete();
        }
    }

    /** stop() if still open, then frees the encoders and the surface. */
    public void release() {
        // After cancel, stopped is already true, so stop() is skipped; the encoders and the
        // surface are freed either way.
        if (!stopped) {
            stop();
        }
        releaseCodecs();
    }

    private void waitVideoEnd() {
        long deadline = System.currentTimeMillis() + EOS_WAIT_MS;
        // Polls every 2 ms for up to 3 s, then forces videoEnded true so the drainer exits even if
        // the end never arrived.
        while (!videoEnded && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        videoEnded = true;
        joinDrainer();
    }

    private void joinDrainer() {
        Thread t = videoDrainer;
        // The drainer is never joined from its own thread, which would only wait out the timeout.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(EOS_WAIT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private synchronized void finishFile() {
        if (muxer == null) {
            return;
        }
        try {
            // A muxer that never started gets one more chance here; if it still can't start,
            // muxer.stop is skipped and the muxer is only released.
            if (!muxerStarted && hasAllTracks()) {
                startMuxerIfReady();
            }
            if (muxerStarted) {
                muxer.stop();
            }
        } catch (RuntimeException e) {
            Logger2.e(TAG, "finish " + path + " failed", e);
        }
        try {
            muxer.release();
        } catch (RuntimeException e) {
            // already released
        }
        // With muxer null, later writes return at once and a second finishFile does nothing.
        muxer = null;
        muxerStarted = false;
    }

    private void releaseCodecs() {
        // stop and release are each wrapped so that one codec throwing doesn't keep the other from
        // being freed.
        for (MediaCodec codec : new MediaCodec[] {videoEncoder, audioEncoder}) {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (RuntimeException e) {
                    // not started
                }
                try {
                    codec.release();
                } catch (RuntimeException e) {
                    // already released
                }
            }
        }
        videoEncoder = null;
        audioEncoder = null;
        // The input surface is released after the video encoder that created it.
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    private int queueInput(MediaCodec codec, byte[] data, int length, long ptsUs, int flags) {
        return queueInput(codec, data, 0, length, ptsUs, flags);
    }

    /** Queues up to length bytes of data[offset]; returns the count queued (-1: no buffer). */
    private int queueInput(MediaCodec codec, byte[] data, int offset, int length, long ptsUs, int flags) {
        try {
            int index = -1;
            long deadline = System.currentTimeMillis() + EOS_WAIT_MS;
            // Waits up to 3 s for a free input buffer, draining the same encoder between tries so
            // its output frees space; a codec is drained as video only when it is videoEncoder.
            while (index < 0 && System.currentTimeMillis() < deadline) {
                index = codec.dequeueInputBuffer(DRAIN_TIMEOUT_US);
                if (index < 0) {
                    drain(codec, codec == videoEncoder, 0);
                }
            }
            if (index < 0) {
                return -1;
            }
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            // Only as much as fits is queued; the returned count tells the caller where to resume.
            int n = Math.min(length, input.remaining());
            input.put(data, offset, n);
            codec.queueInputBuffer(index, 0, n, ptsUs, flags);
            // A flagged empty buffer reports 1, so callers take a queued end of stream as success
            // and not as no room.
            return flags != 0 && n == 0 ? 1 : n;
        } catch (RuntimeException e) {
            Logger2.w(TAG, "queue input: " + e);
            return -1;
        }
    }

    private void drainToEnd(MediaCodec codec, boolean video) {
        // Returns as soon as drain reports end of stream, or after 3 s at most.
        long deadline = System.currentTimeMillis() + EOS_WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            if (drain(codec, video, DRAIN_TIMEOUT_US)) {
                return;
            }
        }
    }

    /** Moves the encoder's ready output to the file; true at its end of stream. */
    private boolean drain(MediaCodec codec, boolean video, long timeoutUs) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Loops over all ready output; only the first dequeue waits timeoutUs, because it is set
        // to 0 at the bottom of the loop.
        while (true) {
            int index;
            try {
                index = codec.dequeueOutputBuffer(info, timeoutUs);
            } catch (RuntimeException e) {
                // A dequeue failure tells the listener and ends the drain as if at end of stream;
                // for video it also ends the drainer thread.
                if (video) {
                    videoEnded = true;
                }
                failed();
                return true;
            }
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                addEncodedTrack(video, codec.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer out = codec.getOutputBuffer(index);
                boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                // Codec config buffers are not written as samples; the muxer gets that data from
                // the output format added as the track.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && out != null) {
                    byte[] data = new byte[info.size];
                    ByteBuffer copy = out.duplicate();
                    copy.position(info.offset);
                    copy.get(data, 0, Math.min(data.length, copy.remaining()));
                    MediaCodec.BufferInfo sample = new MediaCodec.BufferInfo();
                    sample.set(0, data.length, info.presentationTimeUs, info.flags & ~MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    // Output that arrives before any format change still gets a track, built from
                    // the encoder's current output format.
                    if (!muxerStartedOrTrack(video)) {
                        addEncodedTrack(video, codec.getOutputFormat());
                    }
                    writeToMuxer(!video, ByteBuffer.wrap(data), sample);
                }
                // The output buffer goes back to the codec whether or not it was written, before
                // the end check.
                codec.releaseOutputBuffer(index, false);
                if (end) {
                    if (video) {
                        videoEnded = true;
                    }
                    return true;
                }
            }
            timeoutUs = 0;
        }
    }

    /** The writer failed: the listener is told once (onErrorStop). */
    private void failed() {
        IMediaDataCallBack l = listener;
        // Failures after cancel() are not reported.
        if (l != null && !errorReported && !cancelled) {
            errorReported = true;
            l.onErrorStop();
        }
    }

    private synchronized boolean muxerStartedOrTrack(boolean video) {
        return video ? videoTrack >= 0 : audioTrack >= 0;
    }

    private synchronized void addEncodedTrack(boolean video, MediaFormat format) {
        // A track is added at most once and never after the muxer has started, since MediaMuxer
        // takes tracks only before start.
        if (muxer == null || muxerStarted || (video ? videoTrack >= 0 : audioTrack >= 0)) {
            return;
        }
        MediaFormat f = format;
        // Without a usable output format the configured one is used instead; for video, a missing
        // size is filled in from the configured format.
        if (f == null || !f.containsKey(MediaFormat.KEY_MIME)) {
            f = (video ? videoFormat : audioFormat).toMediaFormat();
        }
        if (video) {
            if (!f.containsKey(MediaFormat.KEY_WIDTH)) {
                f.setInteger(MediaFormat.KEY_WIDTH, videoFormat.getInteger(MediaFormat.KEY_WIDTH));
                f.setInteger(MediaFormat.KEY_HEIGHT, videoFormat.getInteger(MediaFormat.KEY_HEIGHT));
            }
            videoTrack = muxer.addTrack(f);
        } else {
            audioTrack = muxer.addTrack(f);
        }
        // Adding the last expected track can start the muxer and flush the held samples.
        startMuxerIfReady();
    }

    private boolean hasAllTracks() {
        // A track is expected only when a format was given to open, e.g. a video-only recording
        // needs just videoTrack >= 0.
        return (videoFormat == null || videoTrack >= 0) && (audioFormat == null || audioTrack >= 0);
    }

    private synchronized void startMuxerIfReady() {
        // The muxer starts only after start(), with every expected track added and at least one
        // track in all.
        if (muxer == null || muxerStarted || !started || !hasAllTracks() || (videoTrack < 0 && audioTrack < 0)) {
            return;
        }
        muxer.start();
        muxerStarted = true;
        // Held samples are written in the order they arrived, through writeToMuxer, which now
        // finds the muxer started.
        for (Object[] held : heldBack) {
            writeToMuxer((Boolean) held[0], (ByteBuffer) held[1], (MediaCodec.BufferInfo) held[2]);
        }
        heldBack.clear();
    }

    private synchronized void writeToMuxer(boolean audio, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (muxer == null) {
            return;
        }
        if (!muxerStarted) {
            // Held entries keep their buffer and info objects; every caller here passes ones made
            // for that sample alone, so nothing overwrites them while they wait.
            heldBack.add(new Object[] {audio, data, info});
            return;
        }
        // times must not go backwards within a track
        long last = audio ? lastAudioPtsUs : lastVideoPtsUs;
        // A time earlier than the last one written is raised to it, e.g. last 40000 and incoming
        // 33000 writes 40000; the caller's BufferInfo is changed too.
        if (info.presentationTimeUs < last) {
            info.presentationTimeUs = last;
        }
        if (audio) {
            lastAudioPtsUs = info.presentationTimeUs;
        } else {
            lastVideoPtsUs = info.presentationTimeUs;
        }
        try {
            // A write failure is logged and reported once, and later samples are still written.
            muxer.writeSampleData(audio ? audioTrack : videoTrack, data, info);
        } catch (RuntimeException e) {
            Logger2.w(TAG, "write sample: " + e);
            failed();
        }
    }
}
