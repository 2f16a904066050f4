package com.audiocap;

import com.qihoo.recorder.codec.TempoStream;

/**
 * Stand-in for the native SoundTouch wrapper (no library is loaded): one tempo stream for
 * 16-bit PCM at 44.1 kHz mono. setTempoChange takes the change in percent (100 = twice as fast,
 * -40 = 0.6 times); receiveSamples answers 16-bit samples.
 */
public class NativeSoundTouch {
    private static NativeSoundTouch instance;
    private TempoStream stream = new TempoStream(44100, 1);

    public static synchronized NativeSoundTouch getInstance() {
        if (instance == null) {
            instance = new NativeSoundTouch();
        }
        return instance;
    }

    public void setTempoChange(float percent) {
        stream = new TempoStream(44100, 1);
        stream.setSpeed(1f + percent / 100f);
    }

    /** Puts size bytes of PCM from data[offset]. */
    public void shiftingPitch(byte[] data, int offset, int size) {
        stream.put(data, offset, size);
    }

    /** Moves processed PCM into out; returns the number of 16-bit samples (0: none left). */
    public int receiveSamples(byte[] out, int maxBytes) {
        return stream.receive(out, maxBytes) / 2;
    }
}
