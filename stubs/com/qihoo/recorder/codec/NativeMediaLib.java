package com.qihoo.recorder.codec;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the recorder's native media library (no library is loaded): sonic streams are
 * TempoStream objects behind handles, the volume is the PCM level 0..100, and the WebM decoder
 * answers a handle for an existing file and no picture (size 0 x 0).
 */
public class NativeMediaLib {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, TempoStream> STREAMS = new ConcurrentHashMap<>();
    private static final Map<Long, String> WEBM = new ConcurrentHashMap<>();

    public static long sonicInitNative(int sampleRate, int channels) {
        long handle = NEXT.getAndIncrement();
        STREAMS.put(handle, new TempoStream(sampleRate, channels));
        return handle;
    }

    public static void sonicSetSpeedNative(long handle, float speed) {
        TempoStream s = STREAMS.get(handle);
        if (s != null) {
            s.setSpeed(speed);
        }
    }

    public static void sonicSetRateNative(long handle, float rate) {
        TempoStream s = STREAMS.get(handle);
        if (s != null) {
            s.setRate(rate);
        }
    }

    public static void sonicSetPitchNative(long handle, float pitch) {
        TempoStream s = STREAMS.get(handle);
        if (s != null) {
            s.setPitch(pitch);
        }
    }

    public static int sonicPutBytesNative(long handle, byte[] data, int length) {
        TempoStream s = STREAMS.get(handle);
        if (s == null) {
            return -1;
        }
        s.put(data, 0, length);
        return 0;
    }

    public static int sonicAvailableBytesNative(long handle) {
        TempoStream s = STREAMS.get(handle);
        return s == null ? 0 : s.available();
    }

    public static int sonicReceiveBytesNative(long handle, byte[] out, int length) {
        TempoStream s = STREAMS.get(handle);
        return s == null ? 0 : s.receive(out, length);
    }

    public static void sonicCloseNative(long handle) {
        STREAMS.remove(handle);
    }

    public static int calcAudioVolumeNative(byte[] pcm, int length) {
        return TempoStream.level(pcm, length);
    }

    public static long DecodeWebmCreate() {
        long handle = NEXT.getAndIncrement();
        WEBM.put(handle, "");
        return handle;
    }

    public static int DecodeWebmProcess(long handle, String path) {
        if (!WEBM.containsKey(handle) || path == null || !new File(path).isFile()) {
            return -1;
        }
        WEBM.put(handle, path);
        return 0;
    }

    public static int DecodeWebmGetWidth(long handle) {
        return 0;
    }

    public static int DecodeWebmGetHeight(long handle) {
        return 0;
    }

    public static int DecodeWebmUpdateImage(long handle, long timeMs) {
        return WEBM.containsKey(handle) ? 0 : -1;
    }
}
