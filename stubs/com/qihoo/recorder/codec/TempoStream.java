package com.qihoo.recorder.codec;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the native sonic / SoundTouch tempo change of 16-bit PCM: the input is cut into
 * 10 ms blocks and blocks are kept or repeated so that the output lasts input / speed (pitch is
 * kept, without cross-fading). Speed 1 passes the input through unchanged.
 */
public final class TempoStream {
    private final int sampleRate;
    private final int channels;
    private float speed = 1f;
    private float rate = 1f;
    private float pitch = 1f;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /** Input blocks consumed and output blocks made so far. */
    private long blocksIn;
    private long blocksOut;

    public TempoStream(int sampleRate, int channels) {
        this.sampleRate = sampleRate > 0 ? sampleRate : 44100;
        this.channels = channels > 0 ? channels : 1;
    }

    public synchronized void setSpeed(float speed) {
        this.speed = speed > 0 ? speed : 1f;
    }

    public synchronized float getSpeed() {
        return speed;
    }

    public synchronized void setRate(float rate) {
        this.rate = rate;
    }

    public synchronized void setPitch(float pitch) {
        this.pitch = pitch;
    }

    private int blockBytes() {
        return Math.max(2 * channels, sampleRate / 100 * 2 * channels);
    }

    public synchronized void put(byte[] data, int offset, int length) {
        if (data == null || length <= 0) {
            return;
        }
        pending.write(data, offset, Math.min(length, data.length - offset));
        byte[] all = pending.toByteArray();
        int block = blockBytes();
        int used = 0;
        while (all.length - used >= block) {
            blocksIn++;
            // Output blocks due after blocksIn input blocks: blocksIn / speed.
            long due = (long) Math.floor(blocksIn / (double) speed);
            while (blocksOut < due) {
                output.write(all, used, block);
                blocksOut++;
            }
            used += block;
        }
        pending.reset();
        pending.write(all, used, all.length - used);
    }

    public synchronized int available() {
        return output.size();
    }

    /** Moves up to max bytes (whole samples) into out; returns the byte count. */
    public synchronized int receive(byte[] out, int max) {
        byte[] all = output.toByteArray();
        int n = Math.min(Math.min(max, out.length), all.length);
        n -= n % 2;
        System.arraycopy(all, 0, out, 0, n);
        output.reset();
        output.write(all, n, all.length - n);
        return n;
    }

    /** Level of 16-bit little-endian PCM, 0 (silence or below -60 dBFS) to 100 (full scale). */
    public static int level(byte[] pcm, int length) {
        int n = Math.min(length, pcm == null ? 0 : pcm.length) / 2;
        if (n <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < n; i++) {
            int s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / n) / 32768.0;
        if (rms <= 0) {
            return 0;
        }
        double db = 20 * Math.log10(rms);
        return (int) Math.round(Math.max(0, Math.min(100, (db + 60) * 100 / 60)));
    }
}
