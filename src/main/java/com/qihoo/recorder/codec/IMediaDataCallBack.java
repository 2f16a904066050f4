package com.qihoo.recorder.codec;

import java.nio.ByteBuffer;

/**
 * Receives what a reader or an encoder produces. trackType: 1 audio, 2 video. frameEnd tells that
 * the buffer holds a whole sample (decoded or encoded). A negative return stops the producer.
 */
public interface IMediaDataCallBack {
    int TRACK_AUDIO = 1;
    int TRACK_VIDEO = 2;

    int onMediaData(ByteBuffer buffer, QHCodecBufferInfo bufferInfo, boolean frameEnd, int trackType);

    /** The producer failed; the return goes back to it (-1: give up). */
    int onErrorStop();

    void onMediaFormatChange(QHMediaFormat mediaFormat, int trackType);
}
