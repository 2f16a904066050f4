package com.qihoo.recorder.camera;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.badlogic.utils.Logger2;

/**
 * Captures PCM from the microphone (AudioRecord) on its own thread and hands every read buffer to
 * the callback; capture starts when the callback is set and ends with release(). A read that
 * fails is handed on as length 0 (the recorders then report no sound).
 */
public class AudioCapture {
    private static final String TAG = "AudioCapture";

    public interface AudioCaptureCallback {
        void onAudioData(byte[] data, int length);
    }

    private int sampleRate = 44100;
    private int channels = 1;
    private int bitsPerSample = 16;
    private AudioRecord record;
    private Thread thread;
    private volatile boolean running;
    private volatile AudioCaptureCallback callback;

    /** Sample rate in Hz, channel count (1 or 2), bits per sample (8 or 16; other values: 16). */
    public int configure(int sampleRate, int channels, int bitsPerSample) {
        this.sampleRate = sampleRate > 0 ? sampleRate : 44100;
        this.channels = channels == 2 ? 2 : 1;
        this.bitsPerSample = bitsPerSample == 8 ? 8 : 16;
        return 0;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /** Sets the receiver and starts capturing (once). */
    public synchronized void setCallback(AudioCaptureCallback callback) {
        this.callback = callback;
        if (callback != null && thread == null) {
            startCapture();
        }
    }

    public boolean isRunning() {
        return running;
    }

    private void startCapture() {
        int channelMask = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int encoding = bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int min = AudioRecord.getMinBufferSize(sampleRate, channelMask, encoding);
        // 40 ms per read at least
        final int size = Math.max(min > 0 ? min : 0, sampleRate * channels * (bitsPerSample / 8) / 25);
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask, encoding, size * 2);
            record.startRecording();
        } catch (RuntimeException e) {
            Logger2.e(TAG, "microphone not available", e);
            if (record != null) {
                record.release();
            }
            record = null;
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                while (running) {
                    AudioRecord r = record;
                    int n = r == null ? -1 : r.read(buffer, 0, buffer.length);
                    AudioCaptureCallback cb = callback;
                    if (cb != null) {
                        cb.onAudioData(buffer, Math.max(0, n));
                    }
                    if (n < 0) {
                        break;
                    }
                }
            }
        }, "AudioCapture");
        thread.start();
    }

    /** Stops capturing and frees the microphone. */
    public void release() {
        Thread t;
        synchronized (this) {
            running = false;
            callback = null;
            t = thread;
            thread = null;
        }
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (record != null) {
            try {
                record.stop();
            } catch (RuntimeException e) {
                // not recording
            }
            record.release();
            record = null;
        }
    }
}
