/*
 * Base thread for jobs driven by a BaseEncoder that a subclass assigns to recorder. Each control
 * method passes straight to one encoder call, and the code, not the method name, decides which:
 * pauseRecord calls enableFullHd, for example. setBackground and setLayers only store their values
 * for the subclass to read. waitAndJoin coordinates with the subclass's run() through startTime.
 */
package com.qihoo.recorder.business;

import android.os.SystemClock;

import com.qihoo.recorder.encoder.BaseEncoder;

import java.util.List;

public abstract class RecorderThread extends Thread {
    protected int frameCount;
    protected String sourcePath;
    protected boolean useFlag;
    protected float strength;
    protected List<PreviewInfo> layers;
    /**
     * 0 means run() has not begun. It is volatile because run() writes it on this thread while
     * waitAndJoin reads it on the caller's.
     */
    protected volatile long startTime = 0;
    /**
     * Null until a subclass constructor assigns it; every forwarding method dereferences it.
     */
    protected BaseEncoder recorder;

    public void setRange(long start, long end) {
        this.recorder.setTimeRange(start, end);
    }

    public void setEffectIndex(int index) {
        this.recorder.setBitrate(index);
    }

    public void setEffectSpeed(int speed) {
        this.recorder.setKeyFrameInterval(speed);
    }

    public void startRecord() {
        this.recorder.setMirror();
    }

    public void pauseRecord() {
        this.recorder.enableFullHd();
    }

    public void resumeRecord() {
        this.recorder.enableHd();
    }

    public void stopRecord() {
        this.recorder.lockSize();
    }

    public void flush() {
        this.recorder.markEos();
    }

    public void finish() {
        this.recorder.finish();
    }

    public void setMute(boolean muted) {
        this.recorder.setReady(muted);
    }

    public void waitAndJoin() {
        // Polls every millisecond and ends only once run() has stored a nonzero start time.
        while (startTime == 0) {
            try {
                sleep(1);
            } catch (InterruptedException e) {
                // An interrupt is only printed, and the loop keeps waiting.
                e.printStackTrace();
            }
        }
        // Then waits until at least 1000 ms have passed since that start, e.g. a start at
        // elapsedRealtime 5000 holds the caller until 6000.
        while (SystemClock.elapsedRealtime() - startTime < 1000) {
            try {
                sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // setLooping is called only after that second has passed, and then the caller blocks until
        // this thread ends.
        this.recorder.setLooping();
        try {
            this.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void startPreview() {
        this.recorder.disableResize();
    }

    public void setFilter(int filter) {
        this.recorder.setMaxBufferSize(filter);
    }

    public void setSize(int width, int height) {
        this.recorder.setSize(width, height);
    }

    public void setSpeed(double rate) {
        this.recorder.setSpeed(rate);
    }

    public void setOutputPath(String path) {
        this.recorder.setOutputPath(path);
    }

    public int setBackground(String path, boolean useFlag, float strength) {
        this.sourcePath = path;
        this.useFlag = useFlag;
        this.strength = strength;
        return 0;
    }

    public int setLayers(List<PreviewInfo> item) {
        this.layers = item;
        return 0;
    }
}
