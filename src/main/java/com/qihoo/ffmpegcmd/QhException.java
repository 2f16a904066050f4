package com.qihoo.ffmpegcmd;

/**
 * An error of the ffmpeg and thumbnail front end; the engine's exception with its code.
 */
public class QhException extends com.qihoo.qme_glue.QhException {
    public QhException(int errCode) {
        super(errCode);
    }

    public QhException(int errCode, String msg) {
        super(errCode, msg);
    }
}
