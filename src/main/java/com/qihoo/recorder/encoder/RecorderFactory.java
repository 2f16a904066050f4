package com.qihoo.recorder.encoder;

import com.qihoo.recorder.business.RecorderImpl;

public class RecorderFactory {
    /**
     * Each call returns a new RecorderImpl, so callers never share one recorder.
     */
    public static Recorder create() {
        return new RecorderImpl();
    }
}
