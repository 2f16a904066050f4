package com.qihoo.ffmpegcmd;

import com.qihoo.qme.ffmpeg.FFmpegController;

/**
 * The editor's ffmpeg jobs (audio extraction, GIF and video conversions); FFmpegController runs
 * them.
 */
public class QhFFmpeg {
    private static final QhFFmpeg instance = new QhFFmpeg();

    public static QhFFmpeg getInstance() {
        return instance;
    }

    /** A whole-file conversion; fps is the GIF frame rate. */
    public void doHandleMedia(FFConvertEnum type, String srcPath, String toPath, int fps, FFmpegListener listener) {
        FFmpegController.getInstance().startConversion(type.kind, srcPath, toPath, fps, listener);
    }

    /** A conversion of the part from startSec on, durationSec long, at width x height. */
    public void doHandleMedia(FFConvertEnum type, String srcPath, String toPath, int width, int height, float startSec, float durationSec, FFmpegListener listener) {
        FFmpegController.getInstance().startEdit(type.kind, srcPath, toPath, width, height, startSec, durationSec, listener);
    }
}
