package com.qihoo.qme.ffmpeg;

/**
 * Kinds of FFmpeg conversion jobs, one operation per constant.
 */
public enum FFConvertEnum {

    EXTRACT_AUDIO,//音频抽取
    GIF2MP4,//gif转换成mp4
    GIF2WEBM,//gif转换webm
    PIC_CONVERT,//图片转码，缩放，格式转换
    VIDEO_CONVERT,//视频转码（缩放）
    MP42GIF,//视频转gif
    CUT_VIDEO
}
