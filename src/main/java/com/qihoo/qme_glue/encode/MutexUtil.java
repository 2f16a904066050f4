package com.qihoo.qme_glue.encode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The muxer shared by the audio and the video encoder of one compose. It starts once both
 * encoders have added their track, writes their samples (those that came before the start once it
 * starts), and is stopped when both encoders have stopped; the listener hears about errors, the
 * start, the stop and the encoder surface.
 */
public class MutexUtil {
    private static final String TAG = "MutexUtil";
    /** A failed buffer release is tolerated this many times before it counts as fatal. */
    private static final int MAX_ILLEGAL_STATE = 3;

    public enum CodecState {
        CREATE, CONFIGURATION, IDLE, START, ERROR
    }

    public enum EncodeState {
        START, STOP, EXIT
    }

    /** Before Lollipop MediaCodec has no asynchronous callbacks, so the encoders poll. */
    public static boolean isOldOS = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

    private final String outputFile;
    private MediaMuxer muxer;
    private EncodeListener listener;
    private int audioTrack = -1;
    private int videoTrack = -1;
    private boolean audioStopped;
    private boolean videoStopped;
    private boolean started;
    private boolean finished;
    private int illegalStates;
    /** Samples of an encoder whose track is added, written before the other's: kept until the start. */
    private final List<Object[]> pending = new ArrayList<>();

    public MutexUtil(String outputFile) {
        this.outputFile = outputFile;
        try {
            muxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "create muxer failed: " + outputFile, e);
        }
    }

    public void setListener(EncodeListener listener) {
        this.listener = listener;
    }

    public String getOutputFile() {
        return outputFile;
    }

    public void OnSurfaceCreated(Surface surface, int width, int height) {
        if (listener != null) {
            listener.onSurfaceCreated(surface, width, height);
        }
    }

    public void OnError(int code, String info) {
        if (listener != null) {
            listener.OnError(code, info);
        }
    }

    /**
     * @return true when failed releases have happened too often and the encoder should give up
     */
    public synchronized boolean putIllegalState(boolean illegal) {
        if (illegal) {
            illegalStates++;
        }
        return illegalStates > MAX_ILLEGAL_STATE;
    }

    public synchronized void addTrack(MediaFormat format, boolean isAudio) {
        if (muxer == null || started) {
            return;
        }
        if (isAudio) {
            audioTrack = muxer.addTrack(format);
        } else {
            videoTrack = muxer.addTrack(format);
        }
        if (audioTrack >= 0 && videoTrack >= 0) {
            muxer.start();
            started = true;
            for (Object[] sample : pending) {
                MediaCodec.BufferInfo info = (MediaCodec.BufferInfo) sample[1];
                muxer.writeSampleData((Boolean) sample[2] ? audioTrack : videoTrack, (ByteBuffer) sample[0], info);
            }
            pending.clear();
            if (listener != null) {
                listener.OnMuxerStart();
            }
        }
    }

    public synchronized void writeData(ByteBuffer buffer, MediaCodec.BufferInfo info, boolean isAudio) {
        if (muxer == null || finished) {
            return;
        }
        if (!started) {
            ByteBuffer copy = ByteBuffer.allocate(info.size);
            ByteBuffer source = buffer.duplicate();
            source.limit(info.offset + info.size).position(info.offset);
            copy.put(source).flip();
            MediaCodec.BufferInfo kept = new MediaCodec.BufferInfo();
            kept.set(0, info.size, info.presentationTimeUs, info.flags);
            pending.add(new Object[]{copy, kept, isAudio});
            return;
        }
        muxer.writeSampleData(isAudio ? audioTrack : videoTrack, buffer, info);
    }

    /**
     * Called by each encoder when it stops; the muxer is closed when both have.
     */
    public synchronized void stop(boolean isAudio, boolean interrupt) {
        if (isAudio) {
            audioStopped = true;
        } else {
            videoStopped = true;
        }
        if (!audioStopped || !videoStopped || finished) {
            return;
        }
        finished = true;
        int state = started ? 0 : -1;
        if (muxer != null) {
            try {
                if (started) {
                    muxer.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "muxer stop failed", e);
                state = -2;
            } finally {
                muxer.release();
            }
            muxer = null;
        }
        Log.d(TAG, "muxer stopped. state=" + state + " interrupt=" + interrupt);
        if (listener != null) {
            listener.onStop(state);
        }
    }
}
