package com.qihoo.ffmpegcmd;

/**
 * The jobs QhFFmpeg offers, each one of FFmpegController's conversion kinds.
 */
public enum FFConvertEnum {
    EXTRACT_AUTIO(com.qihoo.qme.ffmpeg.FFConvertEnum.EXTRACT_AUDIO),
    MP42GIF(com.qihoo.qme.ffmpeg.FFConvertEnum.MP42GIF),
    GIF2MP4(com.qihoo.qme.ffmpeg.FFConvertEnum.GIF2MP4),
    GIF2WEBM(com.qihoo.qme.ffmpeg.FFConvertEnum.GIF2WEBM);

    final com.qihoo.qme.ffmpeg.FFConvertEnum kind;

    FFConvertEnum(com.qihoo.qme.ffmpeg.FFConvertEnum kind) {
        this.kind = kind;
    }
}
