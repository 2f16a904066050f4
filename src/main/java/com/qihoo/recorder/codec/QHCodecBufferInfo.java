/*
 * Carries one sample's offset, size, time and flags between readers, encoders and callbacks, and
 * converts to and from MediaCodec.BufferInfo field by field, so the flag tests below work on data
 * from either side.
 */
package com.qihoo.recorder.codec;

import android.media.MediaCodec;

/** One sample's place and time in a buffer, as MediaCodec.BufferInfo (flags use its values). */
public class QHCodecBufferInfo {
    public int offset;
    public int size;
    public long presentationTimeUs;
    public int flags;

    public void set(int offset, int size, long presentationTimeUs, int flags) {
        this.offset = offset;
        this.size = size;
        this.presentationTimeUs = presentationTimeUs;
        this.flags = flags;
    }

    public static QHCodecBufferInfo from(MediaCodec.BufferInfo info) {
        // Each call builds a new object from the four values, so later changes to the source
        // BufferInfo don't reach it.
        QHCodecBufferInfo copy = new QHCodecBufferInfo();
        copy.set(info.offset, info.size, info.presentationTimeUs, info.flags);
        return copy;
    }

    public MediaCodec.BufferInfo toBufferInfo() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(offset, size, presentationTimeUs, flags);
        return info;
    }

    public boolean isEndOfStream() {
        // Each test looks at a single bit, so a key frame that is also the last sample reports
        // true for both.
        return (flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    public boolean isKeyFrame() {
        return (flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
    }
}
