/*
 * Adapts a FrameCallback muxer to IMediaDataCallBack so incoming media data goes straight to it.
 * Each buffer is passed to writeBuffer unchanged, with its key-frame flag and track type. Error
 * stops and format changes are ignored, and both int callbacks return 0.
 */
package com.qihoo.recorder.encoder;

import com.qihoo.recorder.codec.IMediaDataCallBack;
import com.qihoo.recorder.codec.QHCodecBufferInfo;
import com.qihoo.recorder.codec.QHMediaFormat;
import com.qihoo.recorder.muxer.FrameCallback;

import java.nio.ByteBuffer;

final class MuxerCallbackAdapter implements IMediaDataCallBack {

    final FrameCallback muxer;

    MuxerCallbackAdapter(FrameCallback muxerRef) {
        muxer = muxerRef;
    }

    @Override
    public int onMediaData(ByteBuffer buffer, QHCodecBufferInfo bufferInfo,
            boolean isKeyFrame, int trackType) {
        this.muxer.writeBuffer(buffer, bufferInfo, isKeyFrame, trackType);
        return 0;
    }

    @Override
    public int onErrorStop() {
        return 0;
    }

    @Override
    public void onMediaFormatChange(QHMediaFormat mediaFormat, int i) {
    }
}
