package com.qihoo.recorder.encoder;

import com.qihoo.recorder.business.SVRecorder;

public class RecorderFactory {
    /**
     * Each call returns a new recorder (the camera's SVRecorder), so callers never share one recorder.
     */
    public static Recorder create() {
        return new SVRecorder();
    }
}
