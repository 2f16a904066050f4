/*
 * Keeps state for at most one audio and one video track, chosen by mime prefix in open. start()
 * selects those tracks on the extractor, creates a decoder for each track marked decode, seeks,
 * and runs loop(), which alternates between handling the sample under the extractor's read head
 * and draining every decoder. Samples reach the callback and listener only through deliver(),
 * where a negative callback return sets stopRequested and so ends the loop. The read,
 * stopRequested and aborted flags tie start(), stop(), abort() and close() together; the last two
 * are volatile so another thread can set them.
 */
package com.qihoo.recorder.muxer;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.badlogic.utils.Logger2;
import com.qihoo.recorder.codec.IMediaDataCallBack;
import com.qihoo.recorder.codec.QHCodecBufferInfo;
import com.qihoo.recorder.codec.QHMediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads a media file's audio and video track (MediaExtractor) between a start and an end time and
 * hands the samples to an IMediaDataCallBack: a track selected with decode=false is handed on as
 * compressed samples (frameEnd false), one with decode=true is decoded first (MediaCodec) and its
 * output handed on with frameEnd true; decoded video goes to the output surface when one is set
 * (the callback then gets the frame's time only). Each selected track ends with an end-of-stream
 * buffer. trackType: 1 audio, 2 video; both are selected, undecoded, until selectTrack says
 * otherwise.
 *
 * start() reads on the calling thread until the end, stop() or abort(); close() reads what
 * start() has not read yet (if a callback is set) and releases everything.
 */
public class Demuxer {
    private static final String TAG = "Demuxer";
    private static final long TIMEOUT_US = 10_000;

    /** Told how far the reading is (ptsUs of durationUs) and when it has ended. */
    public interface Listener {
        void onProgress(long ptsUs, long durationUs);

        void onEnd(boolean aborted);
    }

    /**
     * inputDone means no more samples will be fed to the track, outputDone that nothing more will
     * be handed on; the loop runs until both tracks have outputDone.
     */
    private static final class TrackState {
        int index = -1;
        MediaFormat format;
        /**
         * Starting true means both tracks are read unless selectTrack turns one off.
         */
        boolean selected = true;
        boolean decode;
        MediaCodec decoder;
        boolean inputDone;
        boolean outputDone;
    }

    private final TrackState audio = new TrackState();
    private final TrackState video = new TrackState();
    private MediaExtractor extractor;
    private IMediaDataCallBack callback;
    private Listener listener;
    private Surface outputSurface;
    private String path;
    private long startUs;
    private long endUs;
    private long durationUs;
    private boolean legacy;
    private volatile boolean stopRequested;
    private volatile boolean aborted;
    private boolean read;

    public void useLegacyMode() {
        legacy = true;
    }

    /** Whether the track of trackType is read, and whether it is decoded first. */
    public void selectTrack(int trackType, boolean enabled, boolean decode) {
        // Any trackType other than 1 selects the video state.
        TrackState t = trackType == IMediaDataCallBack.TRACK_AUDIO ? audio : video;
        t.selected = enabled;
        t.decode = decode;
    }

    /** Opens path; times in microseconds (Long.MIN_VALUE / Long.MAX_VALUE: the whole file). 0 or -1. */
    public int open(String path, long startUs, long endUs, IMediaDataCallBack callback) {
        this.path = path;
        // A negative start is raised to 0, so only a positive start seeks in start(); endUs is
        // kept as given, and Long.MAX_VALUE turns the end check in loop() off.
        this.startUs = Math.max(0, startUs);
        this.endUs = endUs;
        this.callback = callback;
        try {
            // A second open releases the previous extractor before creating a new one.
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                // Only the first track of each kind is taken; further audio or video tracks, and
                // tracks of any other kind, are never selected.
                TrackState t = mime.startsWith("video/") ? video : mime.startsWith("audio/") ? audio : null;
                if (t != null && t.index < 0) {
                    t.index = i;
                    t.format = format;
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        // durationUs becomes the longest duration among the chosen tracks; it
                        // stamps the end-of-stream buffers of undecoded tracks and is passed to
                        // onProgress.
                        durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                    }
                }
            }
            // Success needs at least one audio or video track; a file with neither has its
            // extractor released and gets -1.
            if (audio.index >= 0 || video.index >= 0) {
                return 0;
            }
            extractor.release();
            extractor = null;
            return -1;
        } catch (IOException | RuntimeException e) {
            Logger2.e(TAG, "open " + path + " failed", e);
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
            return -1;
        }
    }

    public int openReader(String path, long startUs, long endUs, IMediaDataCallBack callback) {
        return open(path, startUs, endUs, callback);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCallback(IMediaDataCallBack callback) {
        this.callback = callback;
    }

    /** Decoded video goes to this surface (null: to the callback as buffers). */
    public void setOutputSurface(Surface surface) {
        this.outputSurface = surface;
    }

    /** The audio track's format (null without audio). */
    public QHMediaFormat getFormat() {
        // Each call converts the stored track format anew with fromMediaFormat.
        return audio.format == null ? null : QHMediaFormat.fromMediaFormat(audio.format);
    }

    public QHMediaFormat getVideoFormat() {
        return video.format == null ? null : QHMediaFormat.fromMediaFormat(video.format);
    }

    /** The file's duration in microseconds. */
    public long getDuration() {
        return durationUs;
    }

    public int getWidth() {
        return intOf(video.format, MediaFormat.KEY_WIDTH);
    }

    public int getHeight() {
        return intOf(video.format, MediaFormat.KEY_HEIGHT);
    }

    public int getRotation() {
        return intOf(video.format, "rotation-degrees");
    }

    public int getSampleRate() {
        return intOf(audio.format, MediaFormat.KEY_SAMPLE_RATE);
    }

    public int getChannelCount() {
        return intOf(audio.format, MediaFormat.KEY_CHANNEL_COUNT);
    }

    /**
     * A missing format, a missing key or a key getInteger can't read all give 0.
     */
    private static int intOf(MediaFormat format, String key) {
        try {
            return format != null && format.containsKey(key) ? format.getInteger(key) : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Reads to the end (or stop()/abort()) on this thread; 0, or -1 on failure or abort. */
    public int start() {
        // Reading happens once per Demuxer: a second start(), or one after a failed open, returns
        // -1 at once without calling onEnd.
        if (extractor == null || read) {
            return -1;
        }
        read = true;
        try {
            // Tracks that are absent or not selected are marked done both ways, so the loop's end
            // test doesn't wait for them.
            for (TrackState t : new TrackState[] {audio, video}) {
                if (t.index < 0 || !t.selected) {
                    t.inputDone = t.outputDone = true;
                    continue;
                }
                extractor.selectTrack(t.index);
                if (t.decode) {
                    t.decoder = MediaCodec.createDecoderByType(t.format.getString(MediaFormat.KEY_MIME));
                    // Video decodes into outputSurface unless legacy mode is on; in legacy mode,
                    // or with no surface set, decoded video comes out as buffers.
                    Surface surface = t == video && !legacy ? outputSurface : null;
                    t.decoder.configure(t.format, surface, null, 0);
                    t.decoder.start();
                }
            }
            if (startUs > 0) {
                // SEEK_TO_PREVIOUS_SYNC lands on the sync sample at or before startUs, so samples
                // earlier than startUs are read too and then dropped by the time checks in loop
                // and drain.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            loop();
        } catch (IOException | RuntimeException e) {
            Logger2.e(TAG, "reading " + path + " failed", e);
            // A failure marks the reading aborted and reports it through onErrorStop; the decoders
            // are still released and onEnd still gets true.
            aborted = true;
            if (callback != null) {
                callback.onErrorStop();
            }
        } finally {
            releaseDecoders();
        }
        if (listener != null) {
            listener.onEnd(aborted);
        }
        return aborted ? -1 : 0;
    }

    private void loop() {
        // One 4 MiB direct buffer is reused for every undecoded sample, so the data handed on
        // stays as it is only until the callback returns.
        ByteBuffer buffer = ByteBuffer.allocateDirect(4 * 1024 * 1024);
        long stalledSince = 0;
        while (!stopRequested && !(audio.outputDone && video.outputDone)) {
            boolean moved = false;
            // The extractor interleaves the selected tracks; each pass handles just the one sample
            // under its read head, whichever track it belongs to.
            int trackIndex = extractor.getSampleTrackIndex();
            long pts = extractor.getSampleTime();
            TrackState t = trackIndex == audio.index ? audio : trackIndex == video.index ? video : null;
            // When the file has no sample left (index -1) or the next one lies past endUs, every
            // track whose input is still open is ended; later passes then only drain decoders.
            if (trackIndex < 0 || (endUs != Long.MAX_VALUE && pts > endUs)) {
                // end of the file or the range: every track still open ends
                for (TrackState s : new TrackState[] {audio, video}) {
                    if (!s.inputDone) {
                        endInput(s);
                    }
                }
            } else if (t != null && !t.inputDone) {
                if (t.decoder == null) {
                    buffer.clear();
                    int size = extractor.readSampleData(buffer, 0);
                    // Samples before startUs are advanced over without being handed on; only the
                    // sync bit of the extractor flags is kept, and it has the same value as
                    // MediaCodec's key-frame flag, so isKeyFrame works on it.
                    if (size >= 0 && pts >= startUs) {
                        QHCodecBufferInfo info = new QHCodecBufferInfo();
                        info.set(0, size, pts, extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC);
                        buffer.position(0);
                        buffer.limit(size);
                        deliver(buffer, info, false, t);
                    }
                    extractor.advance();
                    moved = true;
                } else {
                    // A decoded track waits at most TIMEOUT_US (10 ms) for an input buffer; when
                    // none is free, the sample stays under the read head and the drain below makes
                    // room.
                    int in = t.decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer input = t.decoder.getInputBuffer(in);
                        input.clear();
                        int size = extractor.readSampleData(input, 0);
                        // A negative size is queued as an empty buffer; samples before startUs are
                        // decoded as well and dropped in drain.
                        t.decoder.queueInputBuffer(in, 0, Math.max(0, size), pts, 0);
                        extractor.advance();
                        moved = true;
                    }
                }
            } else {
                // A sample whose track has no state here, or whose input has already ended, is
                // skipped.
                extractor.advance();
                moved = true;
            }
            for (TrackState s : new TrackState[] {audio, video}) {
                if (s.decoder != null && !s.outputDone) {
                    moved |= drain(s);
                }
            }
            // moved records whether this pass did anything; the stall clock starts on the first
            // pass without progress and any progress resets it, e.g. a stall starting at 1000 ms
            // with no progress after it ends both tracks on the first pass past 4000 ms.
            if (moved) {
                stalledSince = 0;
            } else if (stalledSince == 0) {
                stalledSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stalledSince > 3000) {
                // a decoder that gives nothing more for 3 s has ended
                Logger2.w(TAG, "decoder of " + path + " stalled; reading ends");
                audio.outputDone = video.outputDone = true;
            }
        }
    }

    private void endInput(TrackState t) {
        // An undecoded track ends at once with an empty end-of-stream buffer stamped durationUs;
        // its frameEnd is true for video and false for audio.
        t.inputDone = true;
        if (t.decoder == null) {
            t.outputDone = true;
            QHCodecBufferInfo info = new QHCodecBufferInfo();
            info.set(0, 0, durationUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            deliver(ByteBuffer.allocate(0), info, t == video, t);
            return;
        }
        // A decoded track gets its end-of-stream input within 2 s, draining in between so the
        // decoder can free an input buffer; if none frees up in time, the track counts as finished
        // without the rest of its output.
        long deadline = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < deadline) {
            int in = t.decoder.dequeueInputBuffer(TIMEOUT_US);
            if (in >= 0) {
                t.decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return;
            }
            drain(t);
        }
        t.outputDone = true;
    }

    /** Hands the decoder's ready output on; true when something came out. */
    private boolean drain(TrackState t) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Once input has ended the wait is TIMEOUT_US so the tail comes out; while input is still
        // being fed it doesn't wait, keeping the loop moving.
        int index = t.decoder.dequeueOutputBuffer(info, t.inputDone ? TIMEOUT_US : 0);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            if (callback != null) {
                // A format change counts as progress, so it never starts the stall clock.
                callback.onMediaFormatChange(QHMediaFormat.fromMediaFormat(t.decoder.getOutputFormat()),
                        t == audio ? IMediaDataCallBack.TRACK_AUDIO : IMediaDataCallBack.TRACK_VIDEO);
            }
            return true;
        }
        if (index < 0) {
            return false;
        }
        boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        QHCodecBufferInfo copy = QHCodecBufferInfo.from(info);
        // Output timed before startUs, left from the seek to the previous sync sample, is released
        // without being handed on; the end-of-stream buffer always goes out.
        boolean inRange = info.presentationTimeUs >= startUs || end;
        if (t == video && outputSurface != null && !legacy) {
            // With a surface, a frame is rendered only when it is in range and not empty, and the
            // callback gets a zero-size buffer carrying the frame's time and flags.
            t.decoder.releaseOutputBuffer(index, inRange && info.size > 0);
            if (inRange) {
                copy.size = 0;
                deliver(ByteBuffer.allocate(0), copy, true, t);
            }
        } else {
            ByteBuffer out = t.decoder.getOutputBuffer(index);
            if (inRange && out != null) {
                // The decoded bytes are copied into a new direct buffer of exactly info.size,
                // positioned at 0, because the codec's buffer is given back right after; the
                // copy's offset is set to 0 to match.
                ByteBuffer view = out.duplicate();
                view.position(info.offset);
                view.limit(info.offset + info.size);
                ByteBuffer data = ByteBuffer.allocateDirect(info.size);
                data.put(view);
                data.position(0);
                copy.offset = 0;
                deliver(data, copy, true, t);
            }
            t.decoder.releaseOutputBuffer(index, false);
        }
        if (end) {
            t.outputDone = true;
        }
        return true;
    }

    private void deliver(ByteBuffer data, QHCodecBufferInfo info, boolean decoded, TrackState t) {
        if (callback != null) {
            int ret = callback.onMediaData(data, info, decoded,
                    t == audio ? IMediaDataCallBack.TRACK_AUDIO : IMediaDataCallBack.TRACK_VIDEO);
            // A negative callback return ends the loop after this pass but doesn't mark the
            // reading aborted, so start() still returns 0.
            if (ret < 0) {
                stopRequested = true;
            }
        }
        // End-of-stream buffers give no progress call, so onProgress only ever sees times of real
        // samples.
        if (listener != null && !info.isEndOfStream()) {
            listener.onProgress(info.presentationTimeUs, durationUs);
        }
    }

    /** Ends start()'s reading after the current sample. */
    public void stop() {
        stopRequested = true;
    }

    /** Ends the reading as failed. */
    public void abort() {
        aborted = true;
        stopRequested = true;
    }

    /** Reads what is left (if a callback is set and start() hasn't run), then releases. */
    public void close() {
        // close() can block here: it reads the whole range first when a callback is set and
        // start() never ran.
        if (!read && callback != null && extractor != null) {
            start();
        }
        release();
    }

    public void release() {
        // stopRequested is set first so a loop still running in start() ends after its current
        // pass.
        stopRequested = true;
        releaseDecoders();
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    private void releaseDecoders() {
        for (TrackState t : new TrackState[] {audio, video}) {
            if (t.decoder != null) {
                // The stop is wrapped so that a decoder whose stop throws is still released and
                // cleared.
                try {
                    t.decoder.stop();
                } catch (RuntimeException e) {
                    // not started
                }
                t.decoder.release();
                t.decoder = null;
            }
        }
    }
}
