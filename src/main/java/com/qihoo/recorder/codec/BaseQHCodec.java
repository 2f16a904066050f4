package com.qihoo.recorder.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

/**
 * Facts of the device's codecs the recorder sizes its output by.
 */
public class BaseQHCodec {
    private static int[] alignment;

    /**
     * The width and height alignment of the AVC encoder (from its video capabilities), {16, 16}
     * when none is found.
     */
    public static synchronized int[] getVideoEncodeAlignmentSize() {
        if (alignment == null) {
            int[] found = {16, 16};
            try {
                MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
                search:
                for (MediaCodecInfo info : list.getCodecInfos()) {
                    if (!info.isEncoder()) {
                        continue;
                    }
                    for (String type : info.getSupportedTypes()) {
                        if (MediaFormat.MIMETYPE_VIDEO_AVC.equalsIgnoreCase(type)) {
                            MediaCodecInfo.VideoCapabilities caps =
                                    info.getCapabilitiesForType(type).getVideoCapabilities();
                            if (caps != null) {
                                found = new int[] {Math.max(2, caps.getWidthAlignment()),
                                        Math.max(2, caps.getHeightAlignment())};
                            }
                            break search;
                        }
                    }
                }
            } catch (RuntimeException e) {
                // no codec list: keep 16
            }
            alignment = found;
        }
        return alignment.clone();
    }
}
